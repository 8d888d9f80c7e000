/*
 * Holds the state and helpers that the concrete scan modes share: a mutable copy of the barcode
 * rules still to be satisfied, a stop flag, the result buffer, and the subjects that publish
 * tracked codes, captured frames and the final result. Subclasses call findCodesMatchingScanSpecs
 * to pair incoming codes with rules, then call recordMatch to commit each pair. recordMatch
 * appends the code to scanResult and, when removeOnMatch is set, drops the rule. After stop()
 * runs, isStopped() reports true, and the controller then stops passing sessions and frames to the
 * mode.
 */
package com.belritra.scanning.mode

import android.graphics.Bitmap
import com.belritra.configs.serialization.BarcodeRule
import com.belritra.configs.serialization.SerializableBarcode
import com.belritra.recognition.Barcode
import com.belritra.recognition.TrackedBarcode
import com.belritra.scanning.BarcodeBuffer
import com.belritra.scanning.scanner.StateBasedBarcodeScanner
import com.belritra.utils.ImageConverter
import com.belritra.utils.ValueHolder
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseScanMode(
    scanSpecs: List<BarcodeRule>,
    private val removeOnMatch: Boolean = true,
    private val separator: String = ""
) : ScanMode {

    /**
     * Copied so that recordMatch can remove rules without changing the caller's list; when
     * removeOnMatch is false it never shrinks.
     */
    private val scanSpecs: MutableList<BarcodeRule> = scanSpecs.toMutableList()

    /**
     * Atomic, so a stop() on one thread is seen by isStopped() on another.
     */
    private val stopped = AtomicBoolean(false)

    override val trackedCodesSubject = BehaviorSubject.createDefault<Pair<Map<Long, TrackedBarcode>, Set<Long>>>(emptyMap<Long, TrackedBarcode>() to emptySet())

    override val frameSubject = BehaviorSubject.createDefault(ValueHolder<Bitmap?>(null))

    override val scanResultSubject: PublishSubject<BarcodeBuffer> = PublishSubject.create<BarcodeBuffer>()

    override val scanResult: BarcodeBuffer = BarcodeBuffer(separator)

    protected fun allSpecsConsumed() = scanSpecs.isEmpty()

    override fun reset(): StateBasedBarcodeScanner.ScanState? {
        // Only the buffer is cleared; consumed rules and the stop flag stay as they are.
        scanResult.clear()
        return null
    }

    // True only when specs remain and every remaining one is optional
    override fun areAllSpecsMatched(): Boolean {
        // Without this check, all{} on an empty list would return true, so a mode whose rules were
        // all consumed would report them matched.
        if (scanSpecs.isEmpty()) {
            return false
        }
        return scanSpecs.all { it.isOptional }
    }

    override fun isStopped(): Boolean {
        return stopped.get()
    }

    protected fun findCodesMatchingScanSpecs(
        codes: List<Barcode>,
        matchFailedLambda: (Barcode) -> Unit = {}
    ): List<Pair<SerializableBarcode, BarcodeRule>> {
        val foundCodes = mutableListOf<Pair<SerializableBarcode, BarcodeRule>>()
        // A set copy stops one rule from being matched twice in a single call while the real list
        // only changes in recordMatch. For example, with rules A and B and codes x and y that both
        // match A, x takes A and y is tried against B only.
        val workingSpecs = scanSpecs.toMutableSet()

        for (code in codes) {
            val serializableCode = SerializableBarcode(code.symbology, code.data)
            val matchingSpec = findMatchingSpec(workingSpecs, serializableCode)

            if (matchingSpec != null) {
                foundCodes.add(serializableCode to matchingSpec)
                if (removeOnMatch) {
                    workingSpecs.remove(matchingSpec)
                }
            } else {
                // Reached for codes already in the result and for codes that match no remaining
                // rule.
                matchFailedLambda(code)
            }
        }

        return foundCodes
    }

    protected fun recordMatch(code: SerializableBarcode, scanSpec: BarcodeRule) {
        if (removeOnMatch) {
            scanSpecs.remove(scanSpec)
        }
        scanResult.add(scanSpec.id, code)
    }

    private fun findMatchingSpec(workingSpecs: Set<BarcodeRule>, serializableCode: SerializableBarcode) =
        if (scanResult.contains(serializableCode))
            null
        else workingSpecs.firstOrNull { spec ->
            spec.matches(serializableCode)
        }

    protected fun toBitmap(image: ByteArray, width: Int, height: Int) =
        ImageConverter.yuvToBitmap(
            image,
            width,
            height,
            90
        )

    override fun setMaxCodes(maxCodes: Int): StateBasedBarcodeScanner.ScanState? {
        scanResult.removeAt(maxCodes)
        return null
    }

    protected fun stop(){
        stopped.set(true)
    }

    override fun onCodeSelected(id: Long): StateBasedBarcodeScanner.ScanState? {
        return null
    }

    override fun requestFinalFrame(): StateBasedBarcodeScanner.ScanState? {
        return null
    }


    override fun finish(): StateBasedBarcodeScanner.ScanState? {
        return null
    }
}
