/*
 * Runs a BarcodePickerView inside a Robolectric activity and feeds it synthetic NV21 frames, drawn
 * with ZXing, through the shadow camera that last registered a preview callback. The listeners
 * installed by start fill three blocking queues: reported codes, licence errors and processed
 * frames. The scan helper polls those queues with timeouts because the picker handles frames away
 * from the test thread. licensedCameras must run before start, so that camera infos and the
 * licence key exist when the camera opens, and stop ends scanning after each test.
 */
package com.belritra.barcodepicker.internal.gui

import android.app.Activity
import android.hardware.Camera
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.barcode.BarcodePickerView
import app.barcode.ErrorListener
import app.barcode.ProcessFrameListener
import app.barcode.ScanListener
import app.barcode.ScanSettings
import app.barcode.ScanSettingsHolder
import app.barcode.StaticValues
import com.belritra.barcodepicker.internal.EngineThreads
import com.belritra.recognition.Barcode
import com.belritra.recognition.Native
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCamera
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The picker in an activity, on Robolectric's camera: frames reach it through the camera's
 * preview callback, as NV21 buffers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BarcodePickerTest.FrameCamera::class])
class BarcodePickerTest {

    /** Robolectric's camera, remembering the one that last took a preview callback. */
    @Implements(Camera::class)
    class FrameCamera : ShadowCamera() {
        @Implementation
        override fun setPreviewCallbackWithBuffer(callback: Camera.PreviewCallback?) {
            super.setPreviewCallbackWithBuffer(callback)
            // Only a non-null callback moves current, so current stays on the camera the picker
            // last set up even after a null is passed.
            if (callback != null) current = this
        }

        /** Parameters that offer a torch. */
        @Implementation
        override fun getParameters(): Camera.Parameters = super.getParameters().also {
            // Torch is added on each read of the parameters, so the picker has a torch mode to
            // choose and flashBecomes has one to watch for.
            shadowOf(it).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH)
        }

        fun flashMode(): String? = parameters.flashMode

        fun deliver(text: String?, format: BarcodeFormat, atLeftEdge: Boolean) {
            val size = parameters.previewSize
            invokePreviewCallback(nv21(size.width, size.height, text, format, atLeftEdge))
        }

        companion object {
            /**
             * Volatile, since it may be set on a thread other than the test thread that reads it.
             */
            @Volatile var current: FrameCamera? = null
        }
    }

    private val scans = LinkedBlockingQueue<Pair<String, Int>>()
    private val errors = LinkedBlockingQueue<String>()
    /**
     * One element per processed frame, whether or not it held a code; this is how scan knows a
     * frame was handled.
     */
    private val processed = LinkedBlockingQueue<Int>()
    /**
     * Codes starting with this prefix are handed back through session.addResult; with code
     * rejection enabled they are still reported but get no outline.
     */
    private var rejectPrefix: String? = null
    private lateinit var picker: BarcodePickerView

    @Before
    fun licensedCameras() {
        EngineThreads.dropDead()
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT; orientation = 270 })
        // The native side is told to accept KEY and StaticValues gets the same value; the
        // refused-key test replaces only the StaticValues one.
        Native.acceptLicenseKeyForTest(KEY)
        StaticValues.setFirstValue(KEY)
    }

    @After
    fun stop() {
        if (::picker.isInitialized) picker.stopScanning(null)
        ShadowCamera.clearCameraInfo()
    }

    private fun start(settings: ScanSettings) {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        picker = BarcodePickerView(activity, settings)
        activity.setContentView(picker)
        picker.setOnScanListener(ScanListener { session ->
            for (code in session.results) {
                if (rejectPrefix != null && code.data.startsWith(rejectPrefix!!)) session.addResult(code)
                // Queued whether or not the code was handed back.
                scans += code.data to code.symbology
            }
        })
        picker.setProcessFrameListener(ProcessFrameListener { _, _, _, _ -> processed += 1 })
        picker.setLicenseValidationListener(ErrorListener { errors += it })
        picker.startScanning(false, null)
    }

    private fun apply(settings: ScanSettings) {
        // Waits at most 5 seconds for the Runnable given to applySettings, so the frames that
        // follow meet the new settings.
        val applied = CountDownLatch(1)
        picker.applySettings(settings, Runnable { applied.countDown() })
        assertTrue(applied.await(5, TimeUnit.SECONDS))
    }

    private fun qrSettings() = ScanSettings.createDefault().apply {
        getSymbologySettings(Barcode.symbologyQr).setEnabled(true)
    }

    /** Hands the camera frames holding the code, one at a time, until one is processed; returns what onScan got. */
    private fun scan(text: String?, format: BarcodeFormat = BarcodeFormat.QR_CODE, atLeftEdge: Boolean = false, attempts: Int = 10): Pair<String, Int>? {
        scans.clear()
        processed.clear()
        repeat(attempts) {
            // Nothing is delivered while no camera has registered; each attempt waits up to 1
            // second, so 10 fruitless attempts take about 10 seconds.
            FrameCamera.current?.deliver(text, format, atLeftEdge)
            // The first processed frame decides: the result is its queued code, or null if that
            // frame gave none.
            if (processed.poll(1, TimeUnit.SECONDS) != null) return scans.poll()
        }
        return null
    }

    /** The overlay's outline once the last frame is through: a blank frame follows it. */
    private fun outline(): Any? {
        assertNull(scan(null))
        // Running the main looper's pending tasks lets the overlay take the latest result before
        // its location is read.
        shadowOf(Looper.getMainLooper()).idle()
        return (picker.overlayView as ScanOverlayImpl).primaryLineView.location
    }

    @Test
    fun aQrCodeInAPreviewFrameIsReportedAndOutlined() {
        start(qrSettings())

        assertEquals("https://example.test/a" to Barcode.symbologyQr, scan("https://example.test/a"))
        assertNotNull(outline())
    }

    @Test
    fun settingsAppliedToTheRunningPickerChooseSymbologiesCameraAndArea() {
        start(qrSettings())

        apply(ScanSettings.fromJson(JSONObject("""{"symbologies": {"data-matrix": true}, "cameraFacingPreference": "front"}""")))
        assertEquals(1, ShadowCamera.getLastOpenedCameraId())
        assertNull(scan("qr-off"))
        assertEquals("matrix-on" to Barcode.symbologyDataMatrix, scan("matrix-on", BarcodeFormat.DATA_MATRIX))

        val holder = ScanSettingsHolder.fromJson(JSONObject("""{"symbologies": {"qr": true}}"""))
        // Index 2 of the holder brings back camera 0 and an area that misses a code a quarter of
        // the frame wide at the left edge but holds a centred one.
        apply(holder.getSettings(2))
        assertEquals(0, ShadowCamera.getLastOpenedCameraId())
        assertNull(scan("outside-the-area", atLeftEdge = true))
        assertEquals("inside-the-area" to Barcode.symbologyQr, scan("inside-the-area"))

        apply(holder.getSettings(1))
        // Index 1 needs the case feature, which the test licence lacks: no code is reported, and
        // the listener gets the message for the unlicensed-feature status, which is the range
        // start plus the feature code.
        assertNull(scan("needs-the-case"))
        val caseStatus = Native.SC_RECOGNITION_CONTEXT_STATUS_UNLICENSED_FEATURE_BEGIN_get() + Native.SC_SDK_FEATURE_CASE_get()
        assertEquals(Native.sc_context_status_flag_get_message(caseStatus), errors.poll(5, TimeUnit.SECONDS))
    }

    @Test
    fun pauseResumeStopTorchAndRejection() {
        rejectPrefix = "reject"
        start(qrSettings().apply { setCodeRejectionEnabled(true) })

        // The rejected code is still reported but leaves the outline empty, while the kept one is
        // outlined.
        assertEquals("reject-me" to Barcode.symbologyQr, scan("reject-me"))
        assertNull(outline())
        assertEquals("keep-me" to Barcode.symbologyQr, scan("keep-me"))
        assertNotNull(outline())

        val paused = CountDownLatch(1)
        picker.cancelPending(Runnable { paused.countDown() })
        assertTrue(paused.await(5, TimeUnit.SECONDS))
        // Once pending work is cancelled, a frame gives no code; a single attempt keeps this from
        // waiting ten seconds.
        assertNull(scan("while-paused", attempts = 1))
        picker.startScanning(false, null)
        assertEquals("resumed" to Barcode.symbologyQr, scan("resumed"))

        // The torch need not reach the parameters at once, so flashBecomes polls for it.
        picker.setEngineEnabled(true)
        assertTrue(flashBecomes(Camera.Parameters.FLASH_MODE_TORCH))
        picker.setEngineEnabled(false)
        assertTrue(flashBecomes(Camera.Parameters.FLASH_MODE_OFF))

        val camera = FrameCamera.current!!
        picker.stopScanning(null)
        assertTrue(camera.isReleased)
    }

    private fun flashBecomes(mode: String): Boolean {
        repeat(50) {
            if (FrameCamera.current?.flashMode() == mode) return true
            Thread.sleep(100)
        }
        return false
    }

    @Test
    fun aRefusedKeyReachesTheLicenceListenerAndTheOverlayAndNoCodeIsReported() {
        StaticValues.setFirstValue("refused-key")
        start(qrSettings())

        assertNull(scan("https://example.test/b"))
        val refused = Native.SC_RECOGNITION_CONTEXT_STATUS_LICENSE_VALIDATION_FAILED_get()
        // peek keeps the message queued for the overlay text comparison below.
        assertEquals(Native.sc_context_status_flag_get_message(refused), errors.peek())
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one OverlayMessageView must be a direct child of the picker. Its text is Error,
        // the status number, a colon and the message, and the scan overlay is hidden.
        val message = (0 until picker.childCount).map { picker.getChildAt(it) }.filterIsInstance<OverlayMessageView>().single()
        assertEquals(View.VISIBLE, message.visibility)
        val text = ((message.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text
        assertEquals("Error $refused: " + errors.peek(), text.toString())
        assertEquals(View.INVISIBLE, picker.overlayView.visibility)
    }

    companion object {
        const val KEY = "picker-test-key"

        /**
         * An NV21 frame: the code drawn into the luma plane on white, neutral chroma. It is centred,
         * or a quarter of the width wide at the left edge. A null text gives a blank frame.
         */
        fun nv21(width: Int, height: Int, text: String?, format: BarcodeFormat, atLeftEdge: Boolean): ByteArray {
            // The first width*height bytes are white luma and the rest are neutral chroma; a
            // 640x480 frame gives 307200 plus 153600 bytes.
            val frame = ByteArray(width * height * 3 / 2) { i -> if (i < width * height) 0xff.toByte() else 0x80.toByte() }
            if (text == null) return frame
            // The code takes half the width when centred and a quarter at the left edge: in a
            // 640-wide frame that is 320 centred at (640 - matrix width) / 2, or 160 at left 0.
            val side = if (atLeftEdge) width / 4 else width / 2
            val matrix = MultiFormatWriter().encode(text, format, side, side)
            val left = if (atLeftEdge) 0 else (width - matrix.width) / 2
            val top = (height - matrix.height) / 2
            for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
                // Dark modules set that luma byte to black, 0.
                if (matrix[x, y]) frame[(top + y) * width + left + x] = 0
            }
            return frame
        }
    }
}
