/*
 * Turns requested scan states and recognition settings into calls on a ScanController. Requests
 * land in BehaviorSubjects. Once bindSubscriptions ties them to a CompositeDisposable, settings
 * are applied as they change, and applyScanState carries out each desired state on the io
 * scheduler. It blocks until the controller reports completion and then publishes the state that
 * was reached. Disposing that composite drives the scanner to STOPPED.
 */
package com.belritra.scanning.scanner

import app.barcode.ScanSession
import app.barcode.ScanSettings
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class StateBasedBarcodeScannerImpl(private val barcodeScanner: ScanController
) : StateBasedBarcodeScanner {

    private val recognitionSettings: BehaviorSubject<ScanSettings> =
            BehaviorSubject.createDefault(ScanSettings.createDefault())
    /**
     * Holds the state last reached by the controller, or the state set directly by onPause or by a
     * session-based request; getScanState exposes this subject.
     */
    private val scanStateSubject: BehaviorSubject<StateBasedBarcodeScanner.ScanState> =
            BehaviorSubject.createDefault(StateBasedBarcodeScanner.ScanState.STOPPED)

    /**
     * Holds the requested state. It starts as STOPPED, so binding replays STOPPED at once and
     * stops the scanner unless another state was requested first.
     */
    private val desiredScanState: BehaviorSubject<StateBasedBarcodeScanner.ScanState> =
            BehaviorSubject.createDefault(StateBasedBarcodeScanner.ScanState.STOPPED)

    fun recognitionSettingsSubject(): BehaviorSubject<ScanSettings> {
        return recognitionSettings
    }

    override fun onPause() {
        scanStateSubject.onNext(StateBasedBarcodeScanner.ScanState.STOPPED)
    }

    override fun getScanState(): BehaviorSubject<StateBasedBarcodeScanner.ScanState> {
        return scanStateSubject
    }

    override fun setFeedbackEnabled(feedbackEnabled: Boolean) {
        barcodeScanner.setFeedbackEnabled(feedbackEnabled)
    }

    override fun bindSubscriptions(resumeToPauseSubscriptions: CompositeDisposable) {
        // Both subjects replay their latest value on subscribe, so binding applies the current
        // settings and the desired state immediately.
        resumeToPauseSubscriptions.addAll(
            recognitionSettings.subscribe { barcodeScanner.applyScanSettings(it) },
            desiredScanState.observeOn(Schedulers.io())
                // this action drives the scanner to STOPPED
                .doOnDispose { applyScanState(StateBasedBarcodeScanner.ScanState.STOPPED) }
                .subscribe { applyScanState(it) }
        )
    }

    /**
     * While the subscriptions are bound, the onNext below makes the subscription apply these
     * settings a second time after this direct call.
     */
    override fun setRecognitionSettings(recognitionSettings: ScanSettings) {
        barcodeScanner.applyScanSettings(recognitionSettings)
        this.recognitionSettings.onNext(recognitionSettings)
    }

    override fun getRecognitionSettings(): ScanSettings {
        return this.recognitionSettings.value ?: ScanSettings.createDefault()
    }

    override fun setDesiredScanState(state: StateBasedBarcodeScanner.ScanState, scanSession: ScanSession?) {
        // Example: PAUSED with a session resets the session and publishes PAUSED at once, without
        // calling the controller. RUNNING with a session still goes through desiredScanState.
        if (scanSession == null) {
            desiredScanState.onNext(state)
        } else if (state == StateBasedBarcodeScanner.ScanState.PAUSED) {
            scanSession.reset()
            scanStateSubject.onNext(state)
        } else if (state == StateBasedBarcodeScanner.ScanState.STOPPED) {
            scanSession.finish()
            scanStateSubject.onNext(state)
        } else {
            desiredScanState.onNext(state)
        }
    }

    private fun applyScanState(state: StateBasedBarcodeScanner.ScanState) {
        val done = CountDownLatch(1)
        when (state) {
            StateBasedBarcodeScanner.ScanState.STOPPED -> barcodeScanner.stopScanning(done::countDown)
            StateBasedBarcodeScanner.ScanState.PAUSED -> {
                // Coming from STOPPED, PAUSED starts the scanner with waitForAFrame set to true.
                // From RUNNING or PAUSED, it cancels pending work.
                if (scanStateSubject.value == StateBasedBarcodeScanner.ScanState.STOPPED) {
                    barcodeScanner.setActiveWithCallback(true, done::countDown)
                } else {
                    barcodeScanner.pauseScanning(done::countDown)
                }
            }
            StateBasedBarcodeScanner.ScanState.RUNNING -> barcodeScanner.setActiveWithCallback(false, done::countDown)
        }
        try {
            // The boolean returned by await is not checked, so if no callback arrives within four
            // seconds the state is published anyway. Only an interrupt skips publishing.
            done.await(4, TimeUnit.SECONDS)
            scanStateSubject.onNext(state)
        } catch (ignored: InterruptedException) {
        }
    }

    override fun setDidScanListener(didScan: (session: ScanSession) -> Unit) {
        barcodeScanner.setDidScanListener(didScan)
    }

    override fun setProcessFrameListener(onProcessFrameListener: (frame: ByteArray?, width: Int, height: Int, session: ScanSession) -> Unit) {
        barcodeScanner.setProcessFrameListener(onProcessFrameListener)
    }

    override fun setScanningEnabled(enactive: Boolean) {
        barcodeScanner.setActive(enactive)
    }
}
