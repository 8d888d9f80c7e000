/*
 * Scan mode that records the matches in each frame's session results and reports the recognized
 * tracked codes that are not in the result. When every rule has been consumed, it stops, emits a
 * bitmap of that frame and, half a second later, the result buffer; finish() stops early and emits
 * the result at once.
 */
package com.belritra.scanning.mode

import android.os.Handler
import app.barcode.ScanSession
import com.belritra.configs.serialization.BarcodeRule
import com.belritra.configs.serialization.SerializableBarcode
import com.belritra.scanning.scanner.StateBasedBarcodeScanner
import com.belritra.utils.ValueHolder

class ImageCaptureScanMode(scanSpecs: List<BarcodeRule>) :
    BaseScanMode(scanSpecs) {

    override fun processFrame(
        image: ByteArray,
        width: Int,
        height: Int,
        session: ScanSession
    ): StateBasedBarcodeScanner.ScanState? {

        val foundCodes = findCodesMatchingScanSpecs(session.results)
        foundCodes.forEach { (serializableCode, spec) -> recordMatch(serializableCode, spec) }

        val trackedCodes = session.trackedCodes.toMap()
        val lostCodeIds = mutableSetOf<Long>()

        // Recognized codes that are not part of the result are handed back to the session
        trackedCodes.values.filter { it.isRecognized }.forEach { trackedCode ->
            val serializableCode = SerializableBarcode(trackedCode.symbology, trackedCode.data)
            if (!scanResult.contains(serializableCode)) {
                session.addFrame(trackedCode)
                // These ids become the second element of the pair published below.
                lostCodeIds.add(trackedCode.trackingId)
            }
        }

        trackedCodesSubject.onNext(Pair(trackedCodes, lostCodeIds))

        // Checked after recording, so the frame that completes the last rule is the one captured.
        if (allSpecsConsumed()) {
            stop()
            frameSubject.onNext(ValueHolder(toBitmap(image, width, height)))

            // Handler() binds to the calling thread's Looper, so this path needs a thread that has
            // one.
            Handler().postDelayed({
                scanResultSubject.onNext(scanResult)
            }, 500)

            return StateBasedBarcodeScanner.ScanState.STOPPED
        }

        return null
    }

    override fun finish(): StateBasedBarcodeScanner.ScanState? {
        stop()
        scanResultSubject.onNext(scanResult)
        return StateBasedBarcodeScanner.ScanState.STOPPED
    }

    override fun processSession(session: ScanSession): StateBasedBarcodeScanner.ScanState? {
        return null
    }
}
