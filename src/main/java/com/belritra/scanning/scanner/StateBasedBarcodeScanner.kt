/*
 * Declares a scanner driven by a desired ScanState: callers request a state, bound subscriptions
 * carry it out, and callers observe the state actually reached through getScanState.
 */
package com.belritra.scanning.scanner

import app.barcode.ScanSession
import app.barcode.ScanSettings
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

interface StateBasedBarcodeScanner {

    fun bindSubscriptions(composite: CompositeDisposable)

    fun setDidScanListener(didScan: (session: ScanSession) -> Unit)

    fun setProcessFrameListener(processFrame: (frame: ByteArray?, width: Int, height: Int, session: ScanSession) -> Unit)

    fun setRecognitionSettings(recognitionSettings: ScanSettings)

    fun getRecognitionSettings(): ScanSettings

    fun setFeedbackEnabled(feedbackEnabled: Boolean)

    fun onPause()

    fun getScanState(): Observable<ScanState>

    /**
     * When a session is given, PAUSED and STOPPED act on that session directly instead of going
     * through the scanner.
     */
    fun setDesiredScanState(state: ScanState, scanSession: ScanSession? = null)

    fun setScanningEnabled(enabled: Boolean)

    enum class ScanState {
        STOPPED, PAUSED, RUNNING
    }
}
