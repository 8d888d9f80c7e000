/*
 * Holds scanned barcodes paired with a rule id and publishes every change through a
 * BehaviorSubject. The subject is transient and created lazily, so after deserialization the
 * getter builds a new one seeded with the current list. Each mutation emits that same mutable list
 * instance. toPayloads and formatOutput turn the contents into output using a Config's rules.
 */
package com.belritra.scanning

import com.belritra.configs.Config
import com.belritra.configs.serialization.BarcodeRule
import com.belritra.configs.serialization.SerializableBarcode
import io.reactivex.subjects.BehaviorSubject
import scan.barcode.model.BarcodeImpl
import java.io.Serializable

class BarcodeBuffer(private val separator: String = "") : Serializable {

    private val barcodes = mutableListOf<Pair<Int, SerializableBarcode>>()

    @Transient
    private var subject: BehaviorSubject<List<Pair<Int, SerializableBarcode>>>? = null

    val barcodesSubject: BehaviorSubject<List<Pair<Int, SerializableBarcode>>>
        get() = subject ?: BehaviorSubject.createDefault<List<Pair<Int, SerializableBarcode>>>(barcodes).also { subject = it }

    private fun notifyChanged() = barcodesSubject.onNext(barcodes)

    fun clear() = barcodes.clear().also { notifyChanged() }

    fun reset() = clear()

    fun add(id: Int, barcode: SerializableBarcode) {
        barcodes.add(id to barcode)
        notifyChanged()
    }

    fun removeAt(index: Int) {
        barcodes.removeAt(index)
        notifyChanged()
    }

    fun contains(barcode: SerializableBarcode) = barcodes.any { barcode == it.second }

    private fun selectBarcodes(rule: BarcodeRule): List<SerializableBarcode> =
            barcodes.asSequence().filter { it.first == rule.id }.map { rule.transform(it.second) }.toList()

    /**
     * Rules run in order, main scan specs first, then case-settings specs. Each rule adds its own
     * matches, transformed. So a barcode matched twice appears twice, and one matched by no rule
     * is dropped.
     */
    fun toPayloads(config: Config) = (config.scanSpecs + config.caseSettings.scanSpecs)
            .fold(mutableListOf<SerializableBarcode>()) { list, rule -> list.addAll(selectBarcodes(rule)); list }
            .map { BarcodeImpl(BarcodeRule.SymbologySet.symbologyToString(it.symbology), it.data, it.data.toByteArray()) }

    /**
     * For example, data "A" and "B" with separator "," give "A,B".
     */
    fun formatOutput(config: Config) = toPayloads(config).joinToString(separator) { it.data }
}
