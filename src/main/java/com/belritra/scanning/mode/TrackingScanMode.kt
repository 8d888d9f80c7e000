/*
 * Scan mode that follows recognized tracked codes frame by frame and keeps a map from tracking id
 * to the code and rule it matched. A result is recorded only when a caller picks an id through
 * onCodeSelected. requestFinalFrame sets a flag, so the next processed frame is turned into a
 * bitmap and emitted, and the mode stops.
 */
package com.belritra.scanning.mode

import app.barcode.ScanSession
import com.belritra.configs.serialization.BarcodeRule
import com.belritra.configs.serialization.SerializableBarcode
import com.belritra.recognition.TrackedBarcode
import com.belritra.scanning.scanner.StateBasedBarcodeScanner
import com.belritra.utils.ValueHolder

class TrackingScanMode(scanSpecs: List<BarcodeRule>) : BaseScanMode(scanSpecs) {

    private var captureRequested = false

    private var trackedCodes: Map<Long, TrackedBarcode> = emptyMap()

    private var matchedCodes: Map<Long, Pair<SerializableBarcode, BarcodeRule>> = emptyMap()

    private var lostCodeIds: Set<Long> = emptySet()

    override fun processFrame(
        image: ByteArray,
        width: Int,
        height: Int,
        session: ScanSession
    ): StateBasedBarcodeScanner.ScanState? {

        // Checked before any tracking work, so the captured frame is never matched.
        if (captureRequested) {
            stop()
            frameSubject.onNext(ValueHolder(toBitmap(image, width, height)))
            return StateBasedBarcodeScanner.ScanState.STOPPED
        }

        // Unrecognized codes are dropped here, so they neither match nor count as lost.
        trackedCodes = session.trackedCodes.filter { it.value.isRecognized }.toMap()

        // Keep earlier matches that are still tracked and only match the new codes
        val newMatchedCodes = matchedCodes.filter { trackedCodes.containsKey(it.key) }.toMutableMap()
        val newLostCodeIds = mutableSetOf<Long>()

        (trackedCodes - newMatchedCodes.keys).forEach { (trackingId, trackedCode) ->
            val match = findCodesMatchingScanSpecs(listOf(trackedCode)).firstOrNull()
            match?.let {
                newMatchedCodes[trackingId] = it
            } ?: run {
                session.addFrame(trackedCode)
                newLostCodeIds.add(trackedCode.trackingId)
            }
        }
        matchedCodes = newMatchedCodes
        lostCodeIds = newLostCodeIds

        trackedCodesSubject.onNext(Pair(trackedCodes, lostCodeIds))

        return null
    }

    override fun requestFinalFrame(): StateBasedBarcodeScanner.ScanState? {
        captureRequested = true
        return null
    }

    override fun onCodeSelected(id: Long): StateBasedBarcodeScanner.ScanState? {
        matchedCodes[id]?.let { (serializableCode, spec) ->
            recordMatch(serializableCode, spec)
            scanResultSubject.onNext(scanResult)
        }

        // STOPPED is returned even when the id has no match and nothing is recorded.
        return StateBasedBarcodeScanner.ScanState.STOPPED
    }

    override fun processSession(session: ScanSession): StateBasedBarcodeScanner.ScanState? {
        return null
    }
}
