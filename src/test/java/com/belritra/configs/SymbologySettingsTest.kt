/*
 * Checks symbol-count validation in BaseSymbologyDetailSettings: a minimum and maximum given as
 * text expand to every count between them, and a symbology given a fixed count list keeps it.
 */
package com.belritra.configs

import com.belritra.recognition.Barcode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SymbologySettingsTest {
    @Test
    fun symbolCountsAreCheckedOnlyWhereTheSymbologyHasARange() {
        val code39 = BaseSymbologyDetailSettings(Barcode.symbologyToString(Barcode.symbologyCode39))
        code39.minCountText = "5"
        code39.maxCountText = "8"
        assertTrue(code39.validateActiveSymbolCounts())
        assertEquals(listOf(5, 6, 7, 8), code39.activeSymbolCounts)
        // A maximum of 41 fails validation where 8 passed.
        code39.maxCountText = "41"
        assertFalse(code39.validateActiveSymbolCounts())

        val ean13 = BaseSymbologyDetailSettings(Barcode.symbologyToString(Barcode.symbologyEan13),
                activeSymbolCounts = listOf(13))
        // The typed minimum is ignored: validation passes and the list stays at 13.
        ean13.minCountText = "2"
        assertTrue(ean13.validateActiveSymbolCounts())
        assertEquals(listOf(13), ean13.activeSymbolCounts)
    }
}
