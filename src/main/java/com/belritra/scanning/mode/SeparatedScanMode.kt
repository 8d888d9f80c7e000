/*
 * Scan mode that never consumes rules (removeOnMatch is false), so each session's matching codes
 * keep being added to a buffer built with the given separator. This continues until finish() stops
 * the mode and emits the buffer.
 */
package com.belritra.scanning.mode

import app.barcode.ScanSession
import com.belritra.configs.serialization.BarcodeRule
import com.belritra.scanning.scanner.StateBasedBarcodeScanner

class SeparatedScanMode(scanSpecs: List<BarcodeRule>, separator: String) : BaseScanMode(scanSpecs, false, separator) {

    override fun processSession(session: ScanSession): StateBasedBarcodeScanner.ScanState? {
        // Codes already in the result are skipped, so repeated reads add no duplicates.
        val foundCodes = findCodesMatchingScanSpecs(session.results)
        foundCodes.forEach { (serializableCode, spec) -> recordMatch(serializableCode, spec) }
        return null
    }

    override fun finish(): StateBasedBarcodeScanner.ScanState? {
        stop()
        scanResultSubject.onNext(scanResult)
        return StateBasedBarcodeScanner.ScanState.STOPPED
    }

    override fun processFrame(
        image: ByteArray,
        width: Int,
        height: Int,
        session: ScanSession
    ): StateBasedBarcodeScanner.ScanState? {
        return null
    }
}
