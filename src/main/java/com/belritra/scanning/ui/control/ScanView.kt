/*
 * Sets the contract between the scan screen and its view model: a UI state snapshot plus a stream
 * of states, many observable values for data binding, a stream of scan results, the barcode list
 * adapter, and the actions the screen calls to start, stop or pause scanning and to work its
 * controls.
 */
package com.belritra.scanning.ui.control

import android.graphics.drawable.BitmapDrawable
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import androidx.databinding.ObservableInt
import app.permission.PermissionHandler
import app.permission.PermissionViewModel
import com.belritra.scanning.BarcodeBuffer
import io.reactivex.Observable

interface ScanView : PermissionViewModel, PermissionHandler.PermissionListener {
    /**
     * By default there is no viewfinder size, the torch button is disabled and off, and beep and
     * vibration are on; copy changes single fields.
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
    val uiStateStream: Observable<UiState>
    val resultBinding: ObservableInt
    val footerBinding: ObservableInt
    val overlayBinding: ObservableInt
    val guiBinding: ObservableInt
    val labelBinding: ObservableInt
    val torchBinding: ObservableInt
    val torchIconResource: ObservableFloat
    val titleBinding: ObservableInt
    val progressBinding: ObservableInt
    val counterBinding: ObservableInt
    val previewImage: ObservableField<BitmapDrawable>
    val cameraSwitchBinding: ObservableInt
    val cameraIconResource: ObservableFloat
    val resultStream: Observable<BarcodeBuffer>
    /**
     * With BarcodeListAdapter, observeScanMode must be called before any barcodes appear, because
     * the list is filled only through that subscription.
     */
    val barcodeAdapter: BarcodeListAdapter
    val hintBinding: ObservableInt
    val beepBinding: ObservableInt
    val vibrateBinding: ObservableInt

    fun startScanning()
    fun stopScanning()
    fun pauseScanning()
    fun resetViewfinder()
    fun onTorchToggled()
    fun showHint()
    fun hideSwitchCamera()
    fun toggleSingleScanMode()

    companion object
}
