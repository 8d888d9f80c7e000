/*
 * Checks that malformed settings JSON is refused, each case with its own exception type. An
 * unknown area constraint name gives JSONParseException. An unknown recognition mode gives
 * IllegalArgumentException, and so does asking a holder built from empty JSON for settings 3.
 */
package app.barcode

import com.belritra.base.util.JSONParseException
import org.json.JSONObject
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScanSettingsErrorsTest {
    @Test
    fun badValuesAreRefused() {
        assertThrows(JSONParseException::class.java) {
            ScanSettings.fromJson(JSONObject("""{"areaSettingsPortrait": {"wideCodeLocationConstraint": "somewhere"}}"""))
        }
        assertThrows(IllegalArgumentException::class.java) {
            ScanSettings.fromJson(JSONObject("""{"recognitionMode": "everything"}"""))
        }
        // Only RuntimeException is asserted for a lens position of 150, so any unchecked exception
        // passes.
        assertThrows(RuntimeException::class.java) {
            ScanSettings.fromJson(JSONObject("""{"properties": {"lensPosition": 150}}"""))
        }
        assertThrows(IllegalArgumentException::class.java) {
            ScanSettingsHolder.fromJson(JSONObject("{}")).getSettings(3)
        }
    }
}
