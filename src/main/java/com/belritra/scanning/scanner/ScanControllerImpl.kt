/*
 * Adapts ScanController onto a BarcodePickerCore by forwarding each call, and passes completion
 * callbacks through unchanged so that the caller learns when the picker has finished.
 */
package com.belritra.scanning.scanner

import app.barcode.ScanSession
import app.barcode.ScanSettings
import com.belritra.barcodepicker.internal.BarcodePickerCore

class ScanControllerImpl(private val picker: BarcodePickerCore) : ScanController {

    override fun applyScanSettings(settings: ScanSettings, completionCallback: () -> Unit) {
        picker.applySettings(settings, completionCallback)
    }

    override fun pauseScanning(completionCallback: () -> Unit) {
        // Pausing maps to cancelPending rather than stopScanning, and the completion callback is
        // handed over as is.
        picker.cancelPending(completionCallback)
    }

    override fun stopScanning(completionCallback: () -> Unit) {
        picker.stopScanning(completionCallback)
    }

    override fun setFeedbackEnabled(feedbackEnabled: Boolean) {
        // One flag drives both beep and vibration on the overlay, so they cannot be switched
        // separately through this interface.
        picker.overlayView.setBeepEnabled(feedbackEnabled)
        picker.overlayView.setVibrateEnabled(feedbackEnabled)
    }

    override fun setDidScanListener(didScan: (session: ScanSession) -> Unit) {
        picker.setOnScanListener {
            didScan(it)
        }
    }

    override fun setProcessFrameListener(onProcessFrameListener: (frame: ByteArray?, width: Int, height: Int, session: ScanSession) -> Unit) {
        picker.setProcessFrameListener { frame, width, height, session ->
            onProcessFrameListener(frame, width, height, session)
        }
    }

    override fun setActive(enactive: Boolean) {
        picker.setEngineEnabled(enactive)
    }

    override fun setActiveWithCallback(waitForAFrame: Boolean, completionCallback: () -> Unit) {
        // waitForAFrame goes straight to startScanning; StateBasedBarcodeScannerImpl passes true
        // only when it moves from STOPPED into PAUSED.
        picker.startScanning(waitForAFrame, completionCallback)
    }
}
