/*
 * Contract that the controller drives. processSession and processFrame receive scanner callbacks,
 * and every command returns a requested scanner state, or null to request no change. Observers
 * read progress through the three streams, and scanResult is the live buffer that
 * scanResultSubject publishes.
 */
package com.belritra.scanning.mode

import android.graphics.Bitmap
import app.barcode.ScanSession
import com.belritra.recognition.TrackedBarcode
import com.belritra.scanning.BarcodeBuffer
import com.belritra.scanning.scanner.StateBasedBarcodeScanner
import com.belritra.utils.ValueHolder
import io.reactivex.Observable

interface ScanMode {

    val scanResult: BarcodeBuffer

    val scanResultSubject: Observable<BarcodeBuffer>

    val frameSubject: Observable<ValueHolder<Bitmap?>>

    val trackedCodesSubject: Observable<Pair<Map<Long, TrackedBarcode>, Set<Long>>>

    fun processSession(session: ScanSession): StateBasedBarcodeScanner.ScanState?

    fun processFrame(image: ByteArray, width: Int, height: Int, session: ScanSession): StateBasedBarcodeScanner.ScanState?

    fun isStopped(): Boolean

    /**
     * The controller publishes this after each frame as its processing flag.
     */
    fun areAllSpecsMatched(): Boolean

    fun requestFinalFrame(): StateBasedBarcodeScanner.ScanState?

    fun reset(): StateBasedBarcodeScanner.ScanState?

    fun finish(): StateBasedBarcodeScanner.ScanState?

    fun onCodeSelected(id: Long): StateBasedBarcodeScanner.ScanState?

    fun setMaxCodes(maxCodes: Int): StateBasedBarcodeScanner.ScanState?
}
