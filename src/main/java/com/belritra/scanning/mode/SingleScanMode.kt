/*
 * Scan mode that consumes each rule on its first match, stops and emits the result from the
 * session callback once no rules remain, and ignores frames.
 */
package com.belritra.scanning.mode

import app.barcode.ScanSession
import com.belritra.configs.serialization.BarcodeRule
import com.belritra.scanning.scanner.StateBasedBarcodeScanner

open class SingleScanMode(scanSpecs: List<BarcodeRule>) : BaseScanMode(scanSpecs) {

    override fun processSession(session: ScanSession): StateBasedBarcodeScanner.ScanState? {
        // Codes already in the result, or matching no remaining rule, go back through
        // session.addResult.
        val foundCodes = findCodesMatchingScanSpecs(session.results) { session.addResult(it) }
        foundCodes.forEach { (serializableCode, spec) -> recordMatch(serializableCode, spec) }

        if (allSpecsConsumed()) {
            stop()
            scanResultSubject.onNext(scanResult)
            return StateBasedBarcodeScanner.ScanState.STOPPED
        }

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
