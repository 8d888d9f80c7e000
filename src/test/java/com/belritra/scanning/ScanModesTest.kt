/*
 * Drives the scan screen under Robolectric in each scan mode, with camera frames coming from the
 * FrameCamera shadow. Each test builds a config with takeCodes, opens ScanActivity and taps
 * controls by their labels. The harness's scan calls feed text-and-format pairs and take a
 * condition on the screen or on the results. The tests then check how many items the screen's list
 * holds and the text that the config formats from the single result.
 */
package com.belritra.scanning

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belritra.barcodepicker.internal.gui.buttons.TorchButton
import com.belritra.barcodepicker.internal.gui.BarcodePickerTest.FrameCamera
import com.belritra.scanning.ScanHarness.control
import com.belritra.scanning.ScanHarness.takeCodes
import com.belritra.scanning.ScanHarness.find
import com.belritra.scanning.ScanHarness.idleUntil
import com.belritra.scanning.ScanHarness.open
import com.belritra.scanning.ScanHarness.results
import com.belritra.scanning.ScanHarness.scan
import com.belritra.scanning.ScanHarness.scanFor
import com.belritra.scanning.ScanHarness.scanState
import com.belritra.scanning.scanner.StateBasedBarcodeScanner.ScanState
import com.belritra.scanning.ui.ScanActivity
import com.google.zxing.BarcodeFormat.DATA_MATRIX
import com.google.zxing.BarcodeFormat.QR_CODE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameCamera::class])
class ScanModesTest : ScanTest() {
    /**
     * Takes the adapter of the first RecyclerView in the window; the !! fails the test at once if
     * the screen has no list or the list has no adapter.
     */
    private fun ScanActivity.list() = window.decorView.find(RecyclerView::class.java)!!.adapter!!

    @Test
    fun singleScanStopsOnceEverySpecIsFilled() {
        // The two specs ask for one QR code and one Data Matrix code, and the config is kept to
        // format the result.
        val config = takeCodes("single", "qr", "data-matrix")
        val screen = open().get()

        scan("first" to QR_CODE) { screen.list().itemCount == 1 }
        // One QR code already shows as a list item, yet no result is given while the Data Matrix
        // spec is still open.
        assertTrue(results.isEmpty())
        scan("second" to DATA_MATRIX) { results.isNotEmpty() }
        // With no separator configured, the two texts are joined with nothing between them.
        assertEquals("firstsecond", results.single().formatOutput(config))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun manualScanningInACaseListsTheCodesOfItsMode() {
        // The more text is put after the specs and opens with a comma, so it must be a JSON
        // fragment that goes on with the same object.
        takeCodes("case", "qr", "data-matrix", more = """, "case": {}""")
        val screen = open().get()
        // The test passes only if the QR code scanned in manual mode shows up as one list item.
        screen.control("Manual scanning").performClick()
        scan("first" to QR_CODE) { screen.list().itemCount == 1 }
    }

    @Test
    fun continuousScanningJoinsTheCodesUntilDoneAndTheToggleIsKept() {
        // The " | " separator here is what joins the three texts in the assertion below.
        val config = takeCodes("continuous", "qr", "data-matrix", more = """, "continuousScanning": {"enabled": true, "separator": " | "}""")
        val screen = open().get()
        screen.control("Continuous scanning").performClick()
        // The toggle is stored under CONTINUOUS_MODE_ACTIVE, and the last check of this test
        // relies on that stored value.
        assertTrue(ScanWedge(graph.context).getBoolean("CONTINUOUS_MODE_ACTIVE"))

        scan("first" to QR_CODE) { screen.list().itemCount == 1 }
        // Two codes in one call take the list from one item to three.
        scan("second" to QR_CODE, "third" to DATA_MATRIX) { screen.list().itemCount == 3 }
        screen.control("Done").performClick()
        // The result comes after Done with a delay, so the test waits for it.
        idleUntil { results.isNotEmpty() }
        assertEquals("first | second | third", results.single().formatOutput(config))

        // the next scan screen starts in continuous mode, with the list of codes
        assertTrue(open().get().control("Clear").isShown)
    }

    @Test
    fun doneWithNothingScannedEndsTheScanOfAConfigWithOneNodePath() {
        val config = takeCodes("nothing", "qr", more = """, "continuousScanning": {"enabled": true, "separator": " | "},
            "nodePaths": [{"name": "field", "actionData": {"transformer": ["#", 0]}}]""")
        val screen = open().get()
        screen.control("Continuous scanning").performClick()
        // Waits for the empty list and for its button row to be shown, so that Done is on screen
        // before it is clicked.
        idleUntil { screen.list().itemCount == 0 && screen.window.decorView.findViewById<View>(R.id.barcodeListButtons)!!.isShown }
        screen.control("Done").performClick()
        idleUntil { results.isNotEmpty() }
        // Done with no codes still gives exactly one result, which formats to no text.
        assertEquals("", results.single().formatOutput(config))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aimAndScanDecodesOnlyOnceTheScanButtonIsPressed() {
        val config = takeCodes("aim", "qr", "data-matrix", more = """, "aimAndScan": true""")
        val screen = open().get()
        screen.control("Aim and scan").performClick()
        // Codes are fed only once the scanner has reached PAUSED.
        idleUntil { screen.scanState() == ScanState.PAUSED }

        scanFor("first" to QR_CODE, "second" to DATA_MATRIX)
        // Codes shown while paused reach no list.
        assertEquals(0, screen.list().itemCount)
        screen.control("Scan").performClick()
        // After Scan is pressed, the same two codes complete the result.
        scan("first" to QR_CODE, "second" to DATA_MATRIX) { results.isNotEmpty() }
        assertEquals("firstsecond", results.single().formatOutput(config))
    }

    @Test
    fun byDefaultTheTorchButtonShows() {
        takeCodes("torch", "qr")
        val screen = open().get()

        // The config sets nothing for the torch, and the button still shows.
        idleUntil { screen.window.decorView.find(TorchButton::class.java)!!.isShown }
    }
}
