/*
 * Connects a StateBasedBarcodeScanner to the current ScanMode. Session and frame callbacks go to
 * the mode, and any non-null state the mode returns is applied to the scanner. The mode's streams
 * are republished through the controller's own subjects, so observers keep one set of subjects
 * when the mode is replaced. Command methods pass straight to the mode and hand its requested
 * state to the caller without applying it.
 */
package com.belritra.scanning.mode

import android.graphics.Bitmap
import app.barcode.ScanSession
import com.belritra.recognition.TrackedBarcode
import com.belritra.scanning.BarcodeBuffer
import com.belritra.scanning.scanner.StateBasedBarcodeScanner
import com.belritra.utils.ValueHolder
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class ScanModeController(
    private val scanner: StateBasedBarcodeScanner,
    scanMode: ScanMode
) {
    val trackedCodesSubject = BehaviorSubject.createDefault<Pair<Map<Long, TrackedBarcode>, Set<Long>>>(emptyMap<Long, TrackedBarcode>() to emptySet())

    val processingSubject = BehaviorSubject.createDefault(false)

    val frameSubject = BehaviorSubject.createDefault(ValueHolder<Bitmap?>(null))

    val scanResultSubject: PublishSubject<BarcodeBuffer> = PublishSubject.create()

    var scanMode: ScanMode = scanMode
        set(value) {
            field = value
            bindScanMode(value)
        }

    init {
        bindScanMode(scanMode)
        scanner.setDidScanListener { session -> processSession(session) }
        // Frames with a null image never reach the mode.
        scanner.setProcessFrameListener { image, width, height, session ->
            image?.let { processFrame(it, width, height, session) }
        }
    }

    fun finish() = scanMode.finish()

    fun requestFinalFrame() = scanMode.requestFinalFrame()

    fun reset() = scanMode.reset()

    fun setMaxCodes(maxCodes: Int) {
        scanMode.setMaxCodes(maxCodes)
    }

    fun onCodeSelected(id: Long) = scanMode.onCodeSelected(id)

    fun processSession(session: ScanSession) {
        // A stopped mode receives no more sessions, so nothing is matched after its result was
        // emitted.
        if (!scanMode.isStopped()) {
            val newState = scanMode.processSession(session)
            newState?.let { scanner.setDesiredScanState(it) }
        }
    }

    fun processFrame(image: ByteArray, width: Int, height: Int, session: ScanSession) {
        if (!scanMode.isStopped()) {
            val newState = scanMode.processFrame(image, width, height, session)
            newState?.let { scanner.setDesiredScanState(it) }
            // True only when rules remain and all of them are optional.
            processingSubject.onNext(scanMode.areAllSpecsMatched())
        }
    }

    // Forwards the mode's streams into the controller's subjects
    private fun bindScanMode(scanMode: ScanMode) {
        // subscribe with a subject also forwards completion and errors, and a BehaviorSubject
        // source replays its current value straight away.
        scanMode.trackedCodesSubject.subscribe(trackedCodesSubject)
        scanMode.frameSubject.subscribe(frameSubject)
        scanMode.scanResultSubject.subscribe(scanResultSubject)
    }

}
