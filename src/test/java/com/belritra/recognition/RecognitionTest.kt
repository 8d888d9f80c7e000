/*
 * Runs the recognition engine on synthetic frames. ZXing encoders build a QR and an EAN-13 bit
 * matrix, and Frame paints them black on a white grey plane, which is handed to the engine either
 * as NV21 (the grey plane plus neutral chroma) or as RGBA. Each test gets a context from
 * licensedContext and attaches BarcodeScanner or ObjectTracker objects to it. One processFrame
 * call then feeds every object on that context, and the tests read the session snapshots or the
 * tracker's map afterwards. assertStatus checks failing calls: it expects a ContextStatusException
 * carrying a given status code.
 */
package com.belritra.recognition

import com.belritra.base.util.JSONParseException
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.oned.EAN13Writer
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class RecognitionTest {
    /**
     * Robolectric's application supplies both the Android context and the cache directory that
     * every createSimple call in this class receives.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** A context behind the licence: the test's own call makes the stand-in accept its key. */
    private fun licensedContext(): RecognitionContext {
        // The key is accepted before the context is created; the licence test below shows that a
        // missing or unaccepted key makes processFrame throw.
        Native.acceptLicenseKeyForTest(KEY)
        // startFrameSequence is applied up front because processFrame outside a sequence throws
        // FRAME_SEQUENCE_NOT_STARTED, as the last test checks.
        return RecognitionContext.createSimple(app, KEY, app.cacheDir).apply { startFrameSequence() }
    }

    /**
     * Every scanner created on a context is fed by that context's processFrame, so one frame can
     * be checked against several settings at once.
     */
    private fun scanner(context: RecognitionContext, settings: ScannerSettings) =
            BarcodeScanner.create(context, settings)

    /**
     * The presetNone start means only QR and EAN-13 are enabled; two codes per frame lets a frame
     * holding both report both.
     */
    private fun qrAndEanSettings(codesPerFrame: Int = 2) = ScannerSettings.fromPreset(ScannerSettings.presetNone).apply {
        setSymbologyEnabled(Barcode.symbologyQr, true)
        setSymbologyEnabled(Barcode.symbologyEan13, true)
        setMaxNumberOfCodesPerFrame(codesPerFrame)
    }

    /**
     * Reduces barcodes to a set of "symbology:data" strings, so comparisons ignore order and
     * location, e.g. "ean13:" followed by EAN_TEXT.
     */
    private fun codes(list: List<Barcode>) = list.map { Barcode.symbologyToString(it.symbology) + ":" + it.data }.toSet()

    /**
     * Passes when |expected - actual| <= tolerance: with expected 40 and tolerance 2, an actual of
     * 42 passes and 43 fails.
     */
    private fun assertNear(expected: Int, actual: Int, tolerance: Int) =
            assertTrue("$actual is not within $tolerance of $expected", abs(expected - actual) <= tolerance)

    @Test
    fun decodesRgbaImageAndNv21FrameWithDataSymbologyAndLocation() {
        val context = licensedContext()
        val scanner = scanner(context, qrAndEanSettings())

        val rgba = Frame().apply { draw(qr(), QR_LEFT, QR_TOP, QR_SCALE) }
        context.processFrame(rgba.description(ImageDescription.layoutRgba8u), rgba.rgba())
        // single() fails the test unless exactly one new code came from this frame.
        val qr = scanner.session.newlyRecognizedCodes.single()
        assertEquals(QR_TEXT, qr.data)
        assertEquals(Barcode.symbologyQr, qr.symbology)
        // With no margin, the matrix width in modules times QR_SCALE is the drawn side in pixels;
        // a 25-module matrix would give 100 px, putting topRight.x near 40 + 100 = 140.
        val size = qr().width * QR_SCALE
        with(qr.location) {
            assertNear(QR_LEFT, topLeft.x, 2); assertNear(QR_TOP, topLeft.y, 2)
            assertNear(QR_LEFT + size, topRight.x, 2); assertNear(QR_TOP, topRight.y, 2)
            assertNear(QR_LEFT, bottomLeft.x, 2); assertNear(QR_TOP + size, bottomLeft.y, 2)
            assertNear(QR_LEFT + size, bottomRight.x, 2); assertNear(QR_TOP + size, bottomRight.y, 2)
        }
        // A released barcode keeps its data.
        qr.dispose()
        assertEquals(QR_TEXT, qr.data)
        // rawData turned back into a String with the default charset must equal the text.
        assertEquals(QR_TEXT, String(qr.rawData))

        // The EAN matrix is a single row, so draw repeats it over EAN_ROWS rows at scale 2 to form
        // visible bars.
        val nv21 = Frame().apply { draw(qr(), QR_LEFT, QR_TOP, QR_SCALE); draw(ean(), EAN_LEFT, EAN_TOP, 2, EAN_ROWS) }
        // layoutYpcrcb8u is the layout that matches the NV21 bytes built by nv21().
        context.processFrame(nv21.description(ImageDescription.layoutYpcrcb8u), nv21.nv21())
        val codes = scanner.session.newlyRecognizedCodes
        assertEquals(setOf("qr:$QR_TEXT", "ean13:$EAN_TEXT"), codes(codes))
        // An EAN-13 symbol is 95 modules wide, so at scale 2 the bars span 190 px, from 250 to
        // 440, and the corners must lie within 8 px of those ends.
        with(codes.single { it.symbology == Barcode.symbologyEan13 }.location) {
            // The scanned row's ends lie in the guard bars; the quad stands across the bars.
            assertNear(EAN_LEFT, topLeft.x, 8); assertNear(EAN_LEFT + 190, topRight.x, 8)
            // Vertically the quad is only loosely bounded: its top may sit up to 60 px above the
            // drawn rows, but it must lie above the bottom.
            assertTrue(topLeft.y < bottomLeft.y && topLeft.y in EAN_TOP - 60..EAN_TOP + EAN_ROWS)
            // The midpoint of the left edge must fall within the drawn rows 150..230.
            assertTrue((topLeft.y + bottomLeft.y) / 2 in EAN_TOP..EAN_TOP + EAN_ROWS)
        }
    }

    @Test
    fun settingsFromJsonDecideSymbologiesAndCodesPerFrame() {
        val context = licensedContext()
        val qrOnly = scanner(context, ScannerSettings.fromJson(
                """{"symbologies": {"qr": {"enabled": true}, "ean13": false}, "maxNumberOfCodesPerFrame": 5}"""))
        val listed = ScannerSettings.fromJson("""{"symbologies": ["ean13", "QR"], "maxNumberOfCodesPerFrame": 2}""")
        assertEquals(2, listed.maxNumberOfCodesPerFrame)
        // A property that was never set reads back as -1.
        assertEquals(-1, listed.getProperty("never_set"))
        listed.setProperty("svm_2d_block_classification", 2)
        // The clone carries custom properties set on the original.
        assertEquals(2, listed.clone().getProperty("svm_2d_block_classification"))
        val both = scanner(context, listed)
        val oneCode = scanner(context, ScannerSettings.fromJson("""{"symbologies": ["ean13", "qr"]}"""))

        val frame = Frame().apply { draw(qr(), QR_LEFT, QR_TOP, QR_SCALE); draw(ean(), EAN_LEFT, EAN_TOP, 2, EAN_ROWS) }
        context.processFrame(frame.description(ImageDescription.layoutYpcrcb8u), frame.nv21())
        assertEquals(setOf("qr:$QR_TEXT"), codes(qrOnly.session.newlyRecognizedCodes))
        assertEquals(setOf("qr:$QR_TEXT", "ean13:$EAN_TEXT"), codes(both.session.newlyRecognizedCodes))
        assertEquals(1, oneCode.session.newlyRecognizedCodes.size)

        // fail() throws an AssertionError, which the catch does not take, so the test fails if
        // truncated JSON is read without a JSONParseException.
        try {
            ScannerSettings.fromJson("""{"symbologies": """)
            fail("bad JSON was read")
        } catch (expected: JSONParseException) {
        }
    }

    @Test
    fun duplicateFilterKeepsARepeatedCodeFromBeingNewWithinItsTime() {
        val context = licensedContext()
        val filtered = scanner(context, qrAndEanSettings().apply { setCodeDuplicateFilter(60_000) })
        val unfiltered = scanner(context, qrAndEanSettings().apply { setCodeDuplicateFilter(0) })
        val frame = Frame().apply { draw(qr(), QR_LEFT, QR_TOP, QR_SCALE) }
        val process = { context.processFrame(frame.description(ImageDescription.layoutYpcrcb8u), frame.nv21()) }

        process()
        val first = filtered.session.newlyRecognizedCodes
        assertEquals(1, first.size)
        // The snapshot stays the same for every query until the next frame.
        assertEquals(first, filtered.session.newlyRecognizedCodes)

        // The second frame comes within the filter time: the filtered session reports nothing new,
        // but allRecognizedCodes still holds the one code.
        process()
        assertEquals(0, filtered.session.newlyRecognizedCodes.size)
        assertEquals(1, filtered.session.allRecognizedCodes.size)
        assertEquals(1, unfiltered.session.newlyRecognizedCodes.size)

        filtered.session.clear()
        assertEquals(0, filtered.session.allRecognizedCodes.size)
        process()
        assertEquals(1, filtered.session.newlyRecognizedCodes.size)
    }

    @Test
    fun trackerKeepsACodesIdAcrossFramesAndLosesItWhenItGoes() {
        val context = licensedContext()
        val scanner = scanner(context, qrAndEanSettings())
        // The tracker is attached to the same context as the scanner, so each processFrame updates
        // both.
        val tracker = ObjectTracker(context).apply { setEnabled(true) }
        val withCodes = Frame().apply { draw(qr(), QR_LEFT, QR_TOP, QR_SCALE); draw(ean(), EAN_LEFT, EAN_TOP, 2, EAN_ROWS) }
        val qrOnly = Frame().apply { draw(qr(), QR_LEFT, QR_TOP, QR_SCALE) }
        val process = { frame: Frame -> context.processFrame(frame.description(ImageDescription.layoutYpcrcb8u), frame.nv21()) }

        process(withCodes)
        // trackedObjects is keyed by tracking id; ids maps each id to the decoded data.
        val ids = tracker.trackedObjects.mapValues { it.value.data }
        assertEquals(setOf(QR_TEXT, EAN_TEXT), ids.values.toSet())
        // Each map key equals its object's trackingId.
        assertEquals(ids.keys, tracker.trackedObjects.values.map { it.trackingId }.toSet())

        process(withCodes)
        // A repeated identical frame keeps every id bound to the same data.
        assertEquals(ids, tracker.trackedObjects.mapValues { it.value.data })

        process(qrOnly)
        // Once the EAN leaves the frame, only the QR's entry remains, under its first id.
        assertEquals(ids.filterValues { it == QR_TEXT }, tracker.trackedObjects.mapValues { it.value.data })
        // the scanner decodes for the tracker only while it is held: unreachable, it is released
        java.lang.ref.Reference.reachabilityFence(scanner)
    }

    @Test
    fun licenceWithoutKeyOrWithARefusedKeyStopsProcessFrame() {
        val frame = Frame().apply { draw(qr(), QR_LEFT, QR_TOP, QR_SCALE) }
        // Two cases: no key at all, and a key that was never accepted; each must fail with its own
        // status.
        for ((key, status) in listOf(null to Native.SC_RECOGNITION_CONTEXT_STATUS_LICENSE_KEY_MISSING_get(),
                "key-nobody-accepted" to Native.SC_RECOGNITION_CONTEXT_STATUS_LICENSE_VALIDATION_FAILED_get())) {
            // createSimple itself does not throw for a null key; the failure surfaces only at
            // processFrame.
            val context = RecognitionContext.createSimple(app, key, app.cacheDir)
            val scanner = scanner(context, qrAndEanSettings())
            context.startFrameSequence()
            assertStatus(status) { context.processFrame(frame.description(ImageDescription.layoutYpcrcb8u), frame.nv21()) }
            // The refused frame leaves the scanner's session empty.
            assertEquals(0, scanner.session.allRecognizedCodes.size)
        }
    }

    @Test
    fun framesOutsideASequenceOrWithTooFewBytesAreRefused() {
        val context = licensedContext()
        val frame = Frame().apply { draw(qr(), QR_LEFT, QR_TOP, QR_SCALE) }
        // RGBA needs 4 bytes per pixel, but only the grey plane is passed: 153,600 bytes for
        // 480×320 where 614,400 are needed.
        assertStatus(Native.SC_RECOGNITION_CONTEXT_STATUS_INCONSISTENT_IMAGE_DATA_get()) {
            context.processFrame(frame.description(ImageDescription.layoutRgba8u), frame.grey)
        }
        // Once the sequence is ended, even a well-formed NV21 frame is refused.
        context.endFrameSequence()
        assertStatus(Native.SC_RECOGNITION_CONTEXT_STATUS_FRAME_SEQUENCE_NOT_STARTED_get()) {
            context.processFrame(frame.description(ImageDescription.layoutYpcrcb8u), frame.nv21())
        }
    }

    /**
     * Runs process and expects a ContextStatusException with the given code; that code must also
     * differ from statusSuccess.
     */
    private fun assertStatus(status: Int, process: () -> Unit) {
        try {
            process()
            fail("processFrame did not throw")
        } catch (e: ContextStatusException) {
            assertEquals(status, e.statusCode)
            assertNotEquals(RecognitionContext.statusSuccess, e.statusCode)
        }
    }

    /** A white grey-level frame with codes that ZXing's encoders make drawn on it. */
    /** A grey frame that codes are drawn into, handed to the engine as NV21 or RGBA. */
    internal class Frame(val width: Int = 480, val height: Int = 320) {
        /**
         * A byte of -1 is 0xFF, so the row-major width*height plane starts out all white.
         */
        val grey = ByteArray(width * height) { -1 }

        /**
         * rows defaults to the scaled matrix height; larger values reuse the last matrix row
         * through minOf, which stretches a one-row EAN matrix. The caller must keep left +
         * width*scale within the frame width and top + rows within its height, or the pixels land
         * on the next row or outside the array.
         */
        fun draw(code: BitMatrix, left: Int, top: Int, scale: Int, rows: Int = code.height * scale) {
            for (y in 0 until rows) for (x in 0 until code.width * scale) {
                // A set BitMatrix bit is a dark module and becomes 0, black.
                if (code[x / scale, minOf(y / scale, code.height - 1)]) grey[(top + y) * width + left + x] = 0
            }
        }

        /**
         * The grey plane is followed by width*height/2 chroma bytes of -128 (0x80, neutral); a
         * 480×320 frame comes to 153,600 + 76,800 = 230,400 bytes.
         */
        fun nv21() = grey + ByteArray(width * height / 2) { -128 }

        /**
         * Each pixel's grey byte is repeated in R, G and B, and every fourth byte (index % 4 == 3)
         * is an opaque alpha of 0xFF.
         */
        fun rgba() = ByteArray(grey.size * 4) { if (it % 4 == 3) -1 else grey[it / 4] }

        /**
         * The layout passed in must match the bytes handed to processFrame with this description.
         */
        fun description(layout: Int) = ImageDescription().also {
            it.setLayout(layout)
            it.setWidth(width)
            it.setHeight(height)
        }
    }

    private companion object {
        /**
         * This is the key licensedContext accepts before creating a context.
         */
        const val KEY = "key-this-test-accepts"
        const val QR_TEXT = "https://example.org/wedge?item=42"
        /**
         * The QR's top-left corner in frame pixels; the location checks compare against these
         * values.
         */
        const val QR_LEFT = 40
        const val QR_TOP = 40
        const val QR_SCALE = 4
        const val EAN_TEXT = "5901234123457"
        /**
         * EAN_TOP and EAN_ROWS fix the band of rows, 150..230, in which the EAN bars are drawn.
         */
        const val EAN_LEFT = 250
        const val EAN_TOP = 150
        const val EAN_ROWS = 80
        /**
         * With a margin of 0, the matrix edges are the code's edges, which the corner checks rely
         * on.
         */
        val noMargin = mapOf(EncodeHintType.MARGIN to 0)

        /**
         * A requested size of 0 makes ZXing use one pixel per module, so the matrix width is the
         * module count.
         */
        fun qr(): BitMatrix = QRCodeWriter().encode(QR_TEXT, BarcodeFormat.QR_CODE, 0, 0, noMargin)

        /**
         * With a height of 0, ZXing's one-dimensional writer returns a single row, which draw then
         * stretches.
         */
        fun ean(): BitMatrix = EAN13Writer().encode(EAN_TEXT, BarcodeFormat.EAN_13, 0, 0, noMargin)
    }
}
