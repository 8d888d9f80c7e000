package com.belritra.scanning

import android.hardware.Camera
import androidx.recyclerview.widget.RecyclerView
import com.belritra.barcodepicker.internal.gui.buttons.TorchButton
import com.belritra.barcodepicker.internal.gui.BarcodePickerTest.FrameCamera
import com.belritra.scanning.ScanHarness.control
import com.belritra.scanning.ScanHarness.enable
import com.belritra.scanning.ScanHarness.find
import com.belritra.scanning.ScanHarness.idleUntil
import com.belritra.scanning.ScanHarness.open
import com.belritra.scanning.ScanHarness.results
import com.belritra.scanning.ScanHarness.scan
import com.belritra.scanning.ScanHarness.scanFor
import com.belritra.scanning.ScanHarness.signIn
import com.belritra.scanning.ui.ScanActivity
import com.google.zxing.BarcodeFormat.DATA_MATRIX
import com.google.zxing.BarcodeFormat.QR_CODE
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameCamera::class])
class ScanModesTest {
    private val graph by lazy { ScanHarness.setUp() }

    @Before
    fun setUp() {
        graph
    }

    @After
    fun tearDown() = ScanHarness.tearDown()

    /** A config that takes a QR code, then a Data Matrix code. */
    private fun config(user: String, more: String = "", recognition: String = "") = signIn(user).let {
        enable("""{"name": "$user", "scanSpecs": [{"symbologies": ["qr"]}, {"symbologies": ["data-matrix"]}]$more,
            "barcodeScanner": {"recognitionSettings": {"symbologies": {"qr": true, "data-matrix": true}, "maxNumberOfCodesPerFrame": 2$recognition}}}""")
    }

    private fun ScanActivity.list() = window.decorView.find(RecyclerView::class.java)!!.adapter!!

    @Test
    fun singleScanStopsOnceEverySpecIsFilled() {
        val config = config("single")
        val screen = open().get()

        scan("first" to QR_CODE) { screen.list().itemCount == 1 }
        assertTrue(results.isEmpty())
        scan("second" to DATA_MATRIX) { results.isNotEmpty() }
        assertEquals("firstsecond", results.single().formatOutput(config))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun continuousScanningJoinsTheCodesUntilDoneAndTheToggleIsKept() {
        val config = config("continuous", """, "continuousScanning": {"enabled": true, "separator": " | "}""")
        val screen = open().get()
        screen.control("Continuous scanning").performClick()
        assertTrue(ScanWedge(graph.context).getBoolean("CONTINUOUS_MODE_ACTIVE"))

        scan("first" to QR_CODE) { screen.list().itemCount == 1 }
        scan("second" to QR_CODE, "third" to DATA_MATRIX) { screen.list().itemCount == 3 }
        screen.control("Done").performClick()
        idleUntil { results.isNotEmpty() }
        assertEquals("first | second | third", results.single().formatOutput(config))

        // the next scan screen starts in continuous mode, with the list of codes
        assertTrue(open().get().control("Clear").isShown)
    }

    @Test
    fun aimAndScanDecodesOnlyOnceTheScanButtonIsPressed() {
        val config = config("aim", """, "aimAndScan": true""")
        val screen = open().get()
        screen.control("Aim and scan").performClick()

        scanFor("first" to QR_CODE, "second" to DATA_MATRIX)
        assertEquals(0, screen.list().itemCount)
        screen.control("Scan").performClick()
        scan("first" to QR_CODE, "second" to DATA_MATRIX) { results.isNotEmpty() }
        assertEquals("firstsecond", results.single().formatOutput(config))
    }

    @Test
    fun byDefaultTheTorchIsOffAndItsButtonShown() {
        config("torch")
        val screen = open().get()

        scanFor()
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, FrameCamera.current!!.flashMode())
        assertTrue(screen.window.decorView.find(TorchButton::class.java)!!.isShown)
    }
}
