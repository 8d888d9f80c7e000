/*
 * Declares the scanner operations used by the state-based scanner: starting, pausing, stopping and
 * applying settings each take a callback that runs on completion, while listeners and the feedback
 * flag are set directly.
 */
package com.belritra.scanning.scanner

import app.barcode.ScanSession
import app.barcode.ScanSettings

interface ScanController {

    fun applyScanSettings(settings: ScanSettings, applyScanSettings: () -> Unit = {})

    fun pauseScanning(pauseScanning: () -> Unit)

    fun stopScanning(stopScanning: () -> Unit)

    fun setFeedbackEnabled(feedbackEnabled: Boolean)

    fun setDidScanListener(didScan: (session: ScanSession) -> Unit)

    fun setProcessFrameListener(processFrame: (frame: ByteArray?, width: Int, height: Int, session: ScanSession) -> Unit)

    fun setActive(enactive: Boolean)

    fun setActiveWithCallback(waitForAFrame: Boolean, startScanning: () -> Unit)
}
