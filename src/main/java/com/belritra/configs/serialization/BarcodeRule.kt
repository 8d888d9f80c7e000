/*
 * Matches a SerializableBarcode by symbology, and by a full match of its data against the
 * validation pattern when that pattern is not blank, and can rewrite the data through a
 * ScanReference transformation. SymbologySet is a HashSet of symbology codes whose add and addAll
 * do nothing, so its contents come from its Set constructor. Each constructed rule takes its id
 * from a counter shared by all instances.
 */
package com.belritra.configs.serialization

import com.google.gson.annotations.SerializedName
import com.belritra.base.util.JSONParseException
import com.belritra.configs.ScanReference
import com.belritra.recognition.Barcode
import scan.barcode.model.BarcodeImpl
import java.io.Serializable
import java.util.regex.Pattern

/**
 * Barcode matching rule on symbology and data, with an optional validation pattern and transformation.
 */
class BarcodeRule internal constructor(

        // Accept any of provided symbologies. Accept all symbologies if empty.
        @SerializedName("symbologies") private var symbologies: SymbologySet = SymbologySet(),

        @SerializedName("optional") private var optional: Boolean = false,

        // Apply validation to barcode data after matching symbology.
        @SerializedName("validation") var validation: Pattern? = null,

        // Transformation applied to barcode data in transform()
        @SerializedName("transformation") var transformation: ScanReference? = null
) : Serializable{

    companion object {
        /**
         * Shared by every rule. Each constructor call takes the current value and then increments
         * it, so rules get 0, 1, 2 in creation order.
         */
        private var instanceCounter: Int = 0
    }


    class SymbologySet() : HashSet<Int>() {

        companion object {
            /**
             * Names of the listed symbologies, converted through Barcode.symbologyToString.
             */
            val symbologyNames: Set<String> = setOf(
                    symbologyToString(Barcode.symbologyMaxicode),
                    symbologyToString(Barcode.symbologyCodabar),
                    symbologyToString(Barcode.symbologyCode11),
                    symbologyToString(Barcode.symbologyCode128),
                    symbologyToString(Barcode.symbologyCode25),
                    symbologyToString(Barcode.symbologyCode39),
                    symbologyToString(Barcode.symbologyCode93),
                    symbologyToString(Barcode.symbologyDataMatrix),
                    symbologyToString(Barcode.symbologyGs1Databar),
                    symbologyToString(Barcode.symbologyGs1DatabarLimited),
                    symbologyToString(Barcode.symbologyGs1DatabarExpanded),
                    symbologyToString(Barcode.symbologyDotcode),
                    symbologyToString(Barcode.symbologyEan13),
                    symbologyToString(Barcode.symbologyEan8),
                    symbologyToString(Barcode.symbologyInterleaved2Of5),
                    symbologyToString(Barcode.symbologyKix),
                    symbologyToString(Barcode.symbologyAztec),
                    symbologyToString(Barcode.symbologyMicroPdf417),
                    symbologyToString(Barcode.symbologyMsiPlessey),
                    symbologyToString(Barcode.symbologyPdf417),
                    symbologyToString(Barcode.symbologyQr),
                    symbologyToString(Barcode.symbologyRm4scc),
                    symbologyToString(Barcode.symbologyUpca),
                    symbologyToString(Barcode.symbologyUpce)
            )

            fun symbologyToString(symbology: Int): String = Barcode.symbologyToString(symbology)
            fun stringToSymbology(string: String): Int = Barcode.symbologyFromString(string)
        }

        /**
         * super.add is needed because the overridden add discards the element.
         */
        constructor(set: Set<Int>) : this() {
            for (symbology in set) {
                super.add(symbology)
            }
        }

        override val size: Int
            get() = super.size

        // Adding is disabled; the set is only filled on construction.
        override fun add(element: Int): Boolean = false

        override fun contains(element: Int): Boolean = super.contains(element)

        override fun remove(element: Int): Boolean = super.remove(element)

        /**
         * Like add, this inserts nothing and reports no change.
         */
        override fun addAll(elements: Collection<Int>) = false
    }

    // Taken from a running counter of created rules.
    @SerializedName("id")
    val id: Int = instanceCounter++

    val isOptional : Boolean
        get() = optional

    /**
     * Example with a set holding Barcode.symbologyCode128 and the pattern \d+: a Code128 barcode
     * with data "123" passes, "12a" fails, and an EAN-13 barcode fails before the pattern is
     * checked.
     */
    fun matches(barcode: SerializableBarcode): Boolean {
        if (symbologies.isNotEmpty()) {
            // The barcode must be one of the symbologies in the specified symbology list.
            if(barcode.symbology !in symbologies)
                return false
        }

        // A blank pattern counts as absent; toRegex().matches needs the whole data string to
        // match, not just a part.
        val validationMatches = validation?.takeUnless { it.pattern().isBlank() }
                ?.let { it.toRegex().matches(barcode.data) } ?: true

        return validationMatches
    }

    /**
     * Without a transformation the input is returned unchanged. A JSONParseException or
     * IllegalArgumentException yields an EAN-13 barcode whose data is a fixed marker ("error1" or
     * "error2") instead of an exception, and other exceptions propagate.
     */
    fun transform(barcode: SerializableBarcode): SerializableBarcode {
        return transformation?.let {
            try {
                val symbologyName = SymbologySet.symbologyToString(barcode.symbology)
                // The symbology code is turned back into its name, and the raw bytes are the data
                // encoded as UTF-8 by Kotlin's toByteArray.
                val barcodeToTransform = BarcodeImpl(symbologyName, barcode.data, barcode.data.toByteArray())
                val transformationResult = it.toTransformation().transform(listOf(barcodeToTransform))

                // The result keeps only the transformed data. The input symbology is replaced by
                // Barcode.symbologyUnknown.
                return SerializableBarcode(Barcode.symbologyUnknown, transformationResult.data)
            }catch (exc:JSONParseException){
                exc.printStackTrace()
                return SerializableBarcode(Barcode.symbologyEan13,"error1")
            } catch (exc:IllegalArgumentException){
                exc.printStackTrace()
                return SerializableBarcode(Barcode.symbologyEan13,"error2")
            }
        } ?: barcode
    }
}
