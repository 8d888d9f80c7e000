/*
 * Checks that ScanAreaUtils.getScanArea, given settings that carry both a portrait and a landscape
 * area, returns the portrait one as the wide area, in both JSON forms the settings accept.
 */
package com.belritra.barcodepicker.internal

import android.graphics.Matrix
import android.graphics.RectF
import app.barcode.ScanSettings
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The scan area that the engine takes for the display's orientation (Robolectric's is portrait). */
@RunWith(RobolectricTestRunner::class)
class ScanAreaTest {
    private fun wideArea(json: String) =
        ScanAreaUtils.getScanArea(RuntimeEnvironment.getApplication(), Matrix(), ScanSettings.fromJson(JSONObject(json))).wideArea

    @Test
    fun aPortraitDisplayTakesThePortraitArea() {
        // The arrays are read as left, top, width, height: top 0.3 plus height 0.2 gives bottom
        // 0.5, whereas the landscape entry would put the top at 0.6.
        assertEquals(RectF(0f, 0.3f, 1f, 0.5f), wideArea(
            """{"activeScanningAreaPortrait": [0, 0.3, 1, 0.2], "activeScanningAreaLandscape": [0, 0.6, 1, 0.2]}"""))
        assertEquals(RectF(0.1f, 0.1f, 0.5f, 0.5f), wideArea("""{"areaSettingsPortrait": {"wideCodeLocationArea": [0.1, 0.1, 0.4, 0.4]},
            "areaSettingsLandscape": {"wideCodeLocationArea": [0.5, 0.5, 0.4, 0.4]}}"""))
    }
}
