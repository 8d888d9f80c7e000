/*
 * Holds the recognition options for one symbology and works out, from its name alone, which
 * extension and checksum options apply and what symbol-count range is allowed. An instance starts
 * from defaults, from fields read by Gson, or from a loosely typed map whose values override the
 * defaults one key at a time. The name is not serialized, and the values that depend on it are
 * looked up in the companion tables once, at construction. The editable min and max count text is
 * turned back into the activeSymbolCounts list by validateActiveSymbolCounts.
 */
package com.belritra.configs

import com.google.gson.annotations.SerializedName
import com.belritra.configs.serialization.BarcodeRule
import com.belritra.recognition.Barcode
import kotlin.math.roundToInt

data class BaseSymbologyDetailSettings(
        @Transient private val symbologyName: String,
        @SerializedName("enabled") var enabled: Boolean = false,
        @SerializedName("colorInvertedEnabled") var colorInvertedEnabled: Boolean = false,
        @SerializedName("activeSymbolCounts") var activeSymbolCounts: List<Int>? = null,
        @SerializedName("extensions") var extensions: MutableSet<String> = mutableSetOf(),
        @SerializedName("checksums") var checksums: MutableSet<String> = mutableSetOf()) {

    /**
     * Starts from all defaults, then copies each key whose value has the expected type, so a
     * missing key or a value of another type keeps the default. The lists become mutable sets, so
     * repeated entries collapse to one.
     */
    constructor(symbologyName: String, map: Map<String, Any?>) : this(symbologyName) {
        (map["enabled"] as? Boolean)?.let {
            enabled = it
        }
        (map["colorInvertedEnabled"] as? Boolean)?.let {
            colorInvertedEnabled = it
        }
        (map["activeSymbolCounts"] as? List<Number>)?.let {
            activeSymbolCounts = it.map { it.toDouble().roundToInt() }
        }
        (map["extensions"] as? List<String>)?.let {
            extensions = it.toMutableSet()
        }
        (map["checksums"] as? List<String>)?.let {
            checksums = it.toMutableSet()
        }
    }

    /**
     * True for any name in supportedSymbologies, which is wider than the set of names with
     * non-empty extension options.
     */
    @Transient
    val extensionsSupported = isExtensionSymbology(symbologyName)

    @Transient
    val checksumSupported = isChecksumSymbology(symbologyName)

    /**
     * The bounds come from symbologyCountRanges. A name without an entry gets -1 for both, so QR
     * has minCount = maxCount = -1.
     */
    @Transient
    val minCount = BaseSymbologyDetailSettings.symbologyCountRanges[symbologyName]?.first ?: -1
    @Transient
    val maxCount = BaseSymbologyDetailSettings.symbologyCountRanges[symbologyName]?.second ?: -1

    /**
     * Each option pairs a key with a display label, such as "full_ascii" to "Full ASCII Support"
     * for Code 39. Names absent from the table get an empty list.
     */
    @Transient
    val extensionOptions = extensionOptionsMap[symbologyName] ?: listOf()

    @Transient
    val checksumOptions = checksumOptionsMap[symbologyName] ?: listOf()

    /**
     * Until it is set, the text falls back to the smallest stored count, so activeSymbolCounts [7,
     * 9, 12] shows "7" here and "12" in maxCountText. Once a value is assigned, even an empty
     * string, it wins over the list.
     */
    var minCountText: String? = null
        get() = field ?: activeSymbolCounts?.minOrNull()?.toString()

    var maxCountText: String? = null
        get() = field ?: activeSymbolCounts?.maxOrNull()?.toString()

    /**
     * Returns true and leaves the counts as they are when checksumSupported is false. The gate is
     * therefore membership in checksumSymbologies, not whether the name has a range.
     */
    fun validateActiveSymbolCounts(): Boolean {
        if (!checksumSupported) {
            return true
        }

        // Both values empty means default behaviour
        if ((maxCountText.isNullOrBlank() && minCountText.isNullOrBlank())) {
            activeSymbolCounts = null
            return true
        }

        // A missing, non-numeric or below-range minimum returns false at once and leaves
        // activeSymbolCounts unchanged. With Code 39's range 3..40, "2" or "abc" fails, as does a
        // blank minimum next to a filled-in maximum.
        val min = minCountText?.toIntOrNull()?.takeIf { it >= minCount }
                ?: return false

        // The maximum is checked against maxCount in the same way. For a name without a range,
        // maxCount is -1, so any count of zero or more fails here.
        val max = maxCountText?.toIntOrNull()?.takeIf { it <= maxCount }
                ?: return false

        // Only an ordered span is stored, expanded to every count in it. Min 5 and max 8 give [5,
        // 6, 7, 8], while min 10 and max 8 return false and keep the old list.
        if (min <= max) {
            activeSymbolCounts = (min..max).toList()
            return true
        }

        return false
    }

    private fun isChecksumSymbology(symbology: String): Boolean {
        return BaseSymbologyDetailSettings.checksumSymbologies.contains(symbology)
    }

    private fun isExtensionSymbology(symbology: String) = supportedSymbologies.contains(symbology)

    companion object {
        // Checksum options
        val mod10Checksum = "mod10" to "Checksum Mod 10"
        val mod1010Checksum = "mod1010" to "Double Checksum Mod 10"
        val mod1110Checksum = "mod1110" to "Checksum Mod 11 & Mod 10"
        val mod11Checksum = "mod11" to "Checksum Mod 11"
        val mod43Checksum = "mod43" to "Checksum Mod 43"

        // Extensions options
        val reducedQuietZone = "relaxed_sharp_quiet_zone_check" to "Reduced Quiet Zone Size"
        val stripLeadingFnc1 = "strip_leading_fnc1" to "Strip Leading FNC1"
        val fullAsciiSupport = "full_ascii" to "Full ASCII Support"
        val directPartMarking = "direct_part_marking_mode" to "Direct Part Marking Mode"
        val removeLeadingZero = "remove_leading_zero" to "Remove Leading Zero"
        val removeLeadingUpcaZero = "remove_leading_upca_zero" to "Remove Leading UPCA Zero"
        val returnAsUpca = "return_as_upca" to "Return as UPCA"

        // Every name in symbologyNames plus six more; membership in this set decides
        // extensionsSupported.
        val supportedSymbologies =
                BarcodeRule.SymbologySet.symbologyNames + setOf(
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyMaxicode),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyGs1Databar),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyGs1DatabarLimited),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyAztec),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyMicroPdf417),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyPdf417))


        // Maps each symbology name to its extension option pairs. A name missing here falls back
        // to an empty list in extensionOptions.
        val extensionOptionsMap = mapOf<String, List<Pair<String, String>>>(
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyMaxicode) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyCodabar) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyCode11) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyCode128) to listOf(reducedQuietZone, stripLeadingFnc1),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyCode25) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyCode39) to listOf(reducedQuietZone, fullAsciiSupport),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyCode93) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyDataMatrix) to listOf(stripLeadingFnc1, directPartMarking),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyGs1Databar) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyGs1DatabarLimited) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyGs1DatabarExpanded) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyDotcode) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyEan13) to listOf(reducedQuietZone),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyEan8) to listOf(reducedQuietZone),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyInterleaved2Of5) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyKix) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyAztec) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyMicroPdf417) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyMsiPlessey) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyPdf417) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyQr) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyRm4scc) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyUpca) to listOf(reducedQuietZone, removeLeadingZero),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyUpce) to listOf(returnAsUpca, removeLeadingUpcaZero))

        // Five entries list a checksum option. MSI Plessey is the only one with more than one
        // choice, offering four; the rest list none.
        val checksumOptionsMap = mapOf<String, List<Pair<String, String>>>(
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyMaxicode) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyCodabar) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyCode11) to listOf(mod11Checksum),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyCode128) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyCode25) to listOf(mod10Checksum),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyCode39) to listOf(mod43Checksum),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyCode93) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyDataMatrix) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyGs1Databar) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyGs1DatabarLimited) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyGs1DatabarExpanded) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyDotcode) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyEan13) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyEan8) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyInterleaved2Of5) to listOf(mod10Checksum),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyKix) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyAztec) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyMicroPdf417) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyMsiPlessey) to listOf(mod10Checksum, mod11Checksum, mod1010Checksum, mod1110Checksum),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyPdf417) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyQr) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyRm4scc) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyUpca) to listOf(),
                BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyUpce) to listOf())


        // Inclusive lower and upper symbol-count bounds, read by minCount and maxCount. For
        // Codabar, for example, a valid span must lie within 5..34.
        val symbologyCountRanges =
                mapOf(
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyCodabar) to (5 to 34),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyCode11) to (3 to 32),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyCode128) to (4 to 50),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyCode25) to (3 to 32),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyCode39) to (3 to 40),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyCode93) to (5 to 40),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyGs1DatabarExpanded) to (3 to 11),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyInterleaved2Of5) to (4 to 48),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyKix) to (4 to 50),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyMsiPlessey) to (3 to 32),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyRm4scc) to (4 to 50)
                             )


        // Membership in this set sets checksumSupported, which decides whether
        // validateActiveSymbolCounts checks anything at all. The names taken out are those without
        // a range in symbologyCountRanges.
        val checksumSymbologies =
                BarcodeRule.SymbologySet.symbologyNames - setOf(
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyMaxicode),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyDataMatrix),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyGs1Databar),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyGs1DatabarLimited),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyDotcode),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyEan13),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyEan8),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyAztec),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyMicroPdf417),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyPdf417),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyQr),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyUpca),
                        BarcodeRule.SymbologySet.symbologyToString(Barcode.symbologyUpce))
    }
}
