package com.belritra.barcodepicker.internal.gui

import android.app.Activity
import android.hardware.Camera
import android.os.Looper
import app.barcode.BarcodePickerView
import app.barcode.ErrorListener
import app.barcode.ScanListener
import app.barcode.ScanSession
import app.barcode.ScanSettings
import app.barcode.StaticValues
import com.belritra.recognition.Barcode
import com.belritra.recognition.Native
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
            if (callback != null) current = this
        }

        fun deliver(text: String, format: BarcodeFormat) {
            val size = parameters.previewSize
            invokePreviewCallback(nv21(size.width, size.height, text, format))
        }

        companion object {
            @Volatile var current: FrameCamera? = null
        }
    }

    private val scans = LinkedBlockingQueue<Pair<String, Int>>()
    private val errors = LinkedBlockingQueue<String>()
    private lateinit var picker: BarcodePickerView

    @Before
    fun licensedBackCamera() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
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
        picker.setOnScanListener(ScanListener { session -> session.results.forEach { scans += it.data to it.symbology } })
        picker.setLicenseValidationListener(ErrorListener { errors += it })
        picker.startScanning(false, null)
    }

    private fun qrSettings() = ScanSettings.createDefault().apply {
        getSymbologySettings(Barcode.symbologyQr).setEnabled(true)
    }

    /** Feeds frames holding the code until the picker reports a code or an error. */
    private fun scan(text: String, format: BarcodeFormat = BarcodeFormat.QR_CODE): Pair<String, Int>? {
        repeat(50) {
            FrameCamera.current?.deliver(text, format)
            scans.poll(100, TimeUnit.MILLISECONDS)?.let { return it }
            if (errors.isNotEmpty()) return null
        }
        return null
    }

    @Test
    fun aRefusedKeyReachesTheLicenceListenerAndTheOverlayAndNoCodeIsReported() {
        StaticValues.setFirstValue("refused-key")
        start(qrSettings())

        assertEquals(null, scan("https://example.test/b"))
        assertEquals(Native.sc_context_status_flag_get_message(Native.SC_RECOGNITION_CONTEXT_STATUS_LICENSE_VALIDATION_FAILED_get()), errors.peek())
        shadowOf(Looper.getMainLooper()).idle()
        val container = picker
        val message = (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<OverlayMessageView>().single()
        assertEquals(android.view.View.VISIBLE, message.visibility)
        val text = ((message.getChildAt(0) as android.view.ViewGroup).getChildAt(0) as android.widget.TextView).text
        assertEquals("Error ${Native.SC_RECOGNITION_CONTEXT_STATUS_LICENSE_VALIDATION_FAILED_get()}: " + errors.peek(), text.toString())
        assertEquals(android.view.View.INVISIBLE, picker.overlayView.visibility)
        assertTrue(scans.isEmpty())
    }

    companion object {
        const val KEY = "picker-test-key"

        /** An NV21 frame: the code drawn into the luma plane on white, neutral chroma. */
        fun nv21(width: Int, height: Int, text: String, format: BarcodeFormat): ByteArray {
            val frame = ByteArray(width * height * 3 / 2) { i -> if (i < width * height) 0xff.toByte() else 0x80.toByte() }
            val matrix = MultiFormatWriter().encode(text, format, width / 2, height / 2)
            val left = (width - matrix.width) / 2
            val top = (height - matrix.height) / 2
            for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
                if (matrix[x, y]) frame[(top + y) * width + left + x] = 0
            }
            return frame
        }
    }
}
