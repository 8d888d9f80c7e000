package com.belritra.scanning.ui.control

import android.graphics.drawable.BitmapDrawable
import androidx.databinding.j
import androidx.databinding.k
import androidx.databinding.l
import app.permission.PermissionHandler
import app.permission.PermissionViewModel
import com.belritra.scanning.BarcodeBuffer

/**
 * Scan view models implement this: permission handling plus the bindings, streams and actions the
 * scan screen reads.
 */
interface ScanView : PermissionViewModel, PermissionHandler.PermissionListener {
    /**
     * Defaults give beep and vibration on, torch button and torch off, and no viewfinder
     * dimensions.
     */
    data class UiState(
        val guiStyle: Int = 0,
        val viewfinderDimension: List<Float>? = null,
        val torchButtonEnabled: Boolean = false,
        val torchEnabledDefault: Boolean = false,
        val cameraSwitchVisibility: Int = 0,
        val torchButtonTopMargin: Int = 0,
        val cameraSwitchButtonTopMargin: Int = 0,
        val beepEnabled: Boolean = true,
        val vibrateEnabled: Boolean = true
    )

    val uiState: UiState
    val uiStateStream: e.a.l<UiState>
    val resultBinding: l
    val footerBinding: l
    val overlayBinding: l
    val guiBinding: l
    val labelBinding: l
    val torchBinding: l
    val torchIconResource: k
    val titleBinding: l
    val progressBinding: l
    val counterBinding: l
    val previewImage: j<BitmapDrawable>
    val cameraSwitchBinding: l
    val cameraIconResource: k
    val resultStream: e.a.l<BarcodeBuffer>
    val barcodeAdapter: BarcodeListAdapter
    val hintBinding: l
    val beepBinding: l
    val vibrateBinding: l

    fun startScanning()
    fun stopScanning()
    fun pauseScanning()
    fun resetViewfinder()
    fun onTorchToggled()
    fun showHint()
    fun hideSwitchCamera()
    fun refresh()

    companion object
}
