/*
 * Keeps scan settings as loosely typed values under string keys, with typed helpers for a few of
 * them. Area settings for both orientations are reset together or removed together. Symbologies
 * are written as a map of settings objects and read back from either a list of names or a map.
 */
package com.belritra.configs

import com.belritra.configs.serialization.BarcodeRule

class SettingsMap : HashMap<String, Any>() {

    fun clearAreaSettings() {
        remove("areaSettingsPortrait")
        remove("areaSettingsLandscape")
    }

    /**
     * Both orientations get the same default map: wide codes restricted to y 0.45–0.55 and square
     * codes to y 0.33–0.67, both at full width.
     */
    fun resetAreaSettings() {
        put("areaSettingsPortrait", defaultSettings)
        put("areaSettingsLandscape", defaultSettings)
    }

    fun isMatrixScanEnabled(): Boolean {
        return (get("matrixScanEnabled") as? Boolean) ?: false
    }

    /**
     * The limit defaults to 10 when matrix scan is on and to 1 otherwise.
     */
    fun setScanOptions(
        matrixScanEnabled: Boolean,
        maxNumberOfCodesPerFrame: Int = if (matrixScanEnabled) 10 else 1
    ) {
        put("matrixScanEnabled", matrixScanEnabled)
        put("maxNumberOfCodesPerFrame", maxNumberOfCodesPerFrame)
    }

    /**
     * The list form is tried first: each listed name maps to settings built with true, and
     * unlisted names get no entry at all. A failed cast, which also happens when the key is
     * absent, falls through to the map form.
     */
    fun getSymbologies(): Map<String, BaseSymbologyDetailSettings> {
        val settings = get("symbologies")
        val causes = mutableMapOf<String, BaseSymbologyDetailSettings>()
        try {
            return (settings as List<String>).associateWith {
                BaseSymbologyDetailSettings(it, true)
            }
        } catch (e: Exception) {
            try {
                (settings as Map<String, Any>).map { entry ->
                    val symbology = when (val value = entry.value) {
                        is Boolean -> BaseSymbologyDetailSettings(entry.key, value)
                        is BaseSymbologyDetailSettings -> value
                        else -> BaseSymbologyDetailSettings(
                            entry.key,
                            value as Map<String, Any>
                        )
                    }
                    causes += entry.key to symbology
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return emptyMap()
            }
            // Known symbologies missing from the map are added with false: known {A, B, C} and
            // stored {A: true} give A true, and B and C false.
            return causes.toMutableMap().apply {
                (BarcodeRule.SymbologySet.symbologyNames - keys).forEach {
                    put(it, BaseSymbologyDetailSettings(it, false))
                }
            }
        }
    }

    fun setSymbologies(symbologySettings: Map<String, BaseSymbologyDetailSettings>) {
        put("symbologies", symbologySettings)
    }

    companion object {
        private val wideCodesArea = mapOf("x" to 0.0, "y" to 0.45, "width" to 1.0, "height" to 0.1)
        private val squareCodesArea =
            mapOf("x" to 0.0, "y" to 0.33, "width" to 1.0, "height" to 0.34)
        private val defaultSettings = mapOf<String, Any?>(
            "wideCodesLocationArea" to wideCodesArea,
            "wideCodesLocationConstraint" to "restrict",
            "squareCodesLocationArea" to squareCodesArea,
            "squareCodesLocationConstraint" to "restrict"
        )
    }
}
