/*
 * Tests the MatrixScan modes on a scan screen that ScanHarness opens, with FrameCamera handing in
 * NV21 frames. The JpegYuvImage shadow lets the YuvImage JPEG path work by encoding the luma
 * plane. The capture test expects one joined result and a drawable in the "Scanned frame" view.
 * The selection test renders the tracking overlay to a bitmap, checks each outline's colour at the
 * code's centre, and taps to choose a code. The last test checks HitTester on a rotated quad.
 */
package com.belritra.scanning

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.YuvImage
import android.os.Looper
import android.view.MotionEvent
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.belritra.barcodepicker.internal.gui.BarcodePickerTest.FrameCamera
import com.belritra.recognition.Quadrilateral
import com.belritra.scanning.ScanHarness.control
import com.belritra.scanning.ScanHarness.takeCodes
import com.belritra.scanning.ScanHarness.find
import com.belritra.scanning.ScanHarness.idleUntil
import com.belritra.scanning.ScanHarness.open
import com.belritra.scanning.ScanHarness.results
import com.belritra.scanning.ScanHarness.scan
import com.belritra.scanning.ScanHarness.scanFor
import com.belritra.scanning.ui.matrixscan.HitTester
import com.belritra.scanning.ui.matrixscan.TrackingOverlay
import com.belritra.scanning.ui.matrixscan.TrackingOverlayViewModel
import com.google.zxing.BarcodeFormat.DATA_MATRIX
import com.google.zxing.BarcodeFormat.QR_CODE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.io.OutputStream
import java.time.Duration

/** The MatrixScan modes, with real pictures: the still frame and the outlines. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameCamera::class, MatrixScanTest.JpegYuvImage::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MatrixScanTest : ScanTest() {
    /** The device's JPEG encoder for camera frames, which Robolectric lacks: it keeps the luma, in grey. */
    @Implements(YuvImage::class)
    class JpegYuvImage {
        /**
         * Robolectric injects the YuvImage instance that the call was made on.
         */
        @RealObject
        private lateinit var image: YuvImage

        @Implementation
        fun compressToJpeg(rectangle: Rect, quality: Int, stream: OutputStream): Boolean {
            // Only the first width*height bytes, the luma plane, are read, and rectangle is
            // ignored. Each byte is copied into R, G and B with alpha 0xFF: a luma of 0x80 gives
            // 0xFF808080.
            val grey = IntArray(image.width * image.height) { 0xff shl 24 or (image.yuvData[it].toInt() and 0xff) * 0x010101 }
            return Bitmap.createBitmap(grey, image.width, image.height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, stream)
        }
    }


    @Test
    fun imageCaptureShowsTheStillFrameWithTheResult() {
        // Capture mode takes one QR and one Data Matrix code, with matrixScanEnabled added to the
        // recognition settings.
        val config = takeCodes("capture", "qr", "data-matrix", recognition = """, "matrixScanEnabled": true""")
        val screen = open().get()

        // Both codes sit in one frame, and the single resulting buffer joins them as
        // "firstsecond".
        scan("first" to QR_CODE, "second" to DATA_MATRIX) { results.isNotEmpty() }
        assertEquals("firstsecond", results.single().formatOutput(config))
        assertNotNull((screen.control("Scanned frame") as ImageView).drawable)
    }

    @Test
    fun codeSelectionOutlinesEachCodeByItsStatusAndTakesTheTappedOne() {
        val config = takeCodes("selection", "qr", more = """, "barcodeSelection": {"enabled": true}""")
        val screen = open().get()
        // Switches the screen into code selection before any frame arrives.
        screen.control("Code selection").performClick()
        val overlay = screen.window.decorView.find(TrackingOverlay::class.java)!!
        val model = overlay.viewModel!!

        scan("take-me" to QR_CODE, "leave-me" to DATA_MATRIX) { model.trackedItems.map { it.colorIndex }.sorted() == listOf(1, 2) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Draws the overlay into an offscreen ARGB bitmap so its pixels can be read.
        val picture = Bitmap.createBitmap(overlay.width, overlay.height, Bitmap.Config.ARGB_8888).also { overlay.draw(Canvas(it)) }
        val centres = model.trackedItems.associate { item ->
            val quad = item.shape.quad
            // The centre is the midpoint of topLeft and bottomRight.
            item.colorIndex to Point((quad.topLeft.x + quad.bottomRight.x) / 2, (quad.topLeft.y + quad.bottomRight.y) / 2)
        }
        for ((status, colour) in mapOf(1 to Colors.matrixScanRecognized, 2 to Colors.matrixScanRejected)) {
            val centre = centres.getValue(status)
            val expected = ContextCompat.getColor(screen, colour)
            val drawn = picture.getPixel(centre.x, centre.y)
            // The outlines are translucent: their channels come back rounded.
            for (shift in listOf(24, 16, 8, 0)) assertEquals((expected shr shift and 0xff).toFloat(), (drawn shr shift and 0xff).toFloat(), 2f)
        }
        // a code that is neither taken nor rejected keeps a visible outline
        val plain = (model as TrackingOverlayViewModel).TrackedItemState(3, Quadrilateral()).apply { update(Quadrilateral(), 3, 0, false) }
        assertEquals(0xff, Color.alpha(plain.shape.color))

        // A single ACTION_UP event serves as the tap, and the dispatch result is returned.
        fun tap(at: Point) = overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x.toFloat(), at.y.toFloat(), 0))
        // The tap on the rejected code is handled, yet a second of frames afterwards brings no
        // result.
        assertTrue(tap(centres.getValue(2)))
        scanFor("take-me" to QR_CODE, "leave-me" to DATA_MATRIX)
        assertTrue(results.isEmpty())
        // Tapping the recognised code yields a result holding only that code.
        tap(centres.getValue(1))
        idleUntil { results.isNotEmpty() }
        assertEquals("take-me", results.single().formatOutput(config))
    }

    @Test
    fun aTapInsideARotatedCodeHitsItAndOneOutsideMissesIt() {
        // This is a square turned by 45°, centred on (50, 50), whose inside is |x-50| + |y-50| <=
        // 50: (70, 60) gives 30 and is inside, while (90, 10) gives 80 and is outside.
        val diamond = Quadrilateral(Point(50, 0), Point(100, 50), Point(0, 50), Point(50, 100))
        assertTrue(HitTester.containsPoint(Point(50, 40), diamond))
        assertTrue(HitTester.containsPoint(Point(70, 60), diamond))
        assertTrue(HitTester.containsPoint(Point(20, 50), diamond))
        assertFalse(HitTester.containsPoint(Point(90, 10), diamond))
    }
}
