package com.belritra.scanning

import android.Manifest
import com.belritra.barcodepicker.internal.EngineThreads
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Camera
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.belritra.barcodepicker.internal.gui.BarcodePickerTest.FrameCamera
import com.belritra.configs.Config
import com.belritra.injection.AppComponent2
import com.belritra.recognition.Native
import com.belritra.scanning.keyboard.KeyboardController
import com.belritra.scanning.scanner.StateBasedBarcodeScanner.ScanState
import com.belritra.scanning.ui.ScanActivity
import com.belritra.scanning.ui.control.ScanViewModel
import com.belritra.users.User
import app.permission.PermissionFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCamera
import java.time.Duration

/** The start and end of each scan test. */
abstract class ScanTest {
    protected lateinit var graph: AppComponent2

    @Before
    fun startTheApp() {
        graph = ScanHarness.setUp()
    }

    @After
    fun leaveTheScreens() = ScanHarness.tearDown()
}

/**
 * The scan screen on Robolectric's camera, in the app graph, behind the engine's licence.
 *
 * KeyboardController, an object, keeps the graph it first meets for as long as the test sandbox
 * lives, while Robolectric starts a new application for each test: the scan tests build the graph
 * once and put it back into AppComponent2.holder before each test.
 */
object ScanHarness {
    const val KEY = "scan-test-key"
    private var graph: AppComponent2? = null
    val results = mutableListOf<BarcodeBuffer>()
    private val screens = mutableListOf<ActivityController<ScanActivity>>()

    private val resultReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            results += intent.getSerializableExtra("resultBundle") as BarcodeBuffer
        }
    }

    /**
     * Before each test: one back camera, the licence key accepted, the camera permission given, and
     * the keyboard up, whose KeyboardController follows the configs.
     */
    fun setUp(): AppComponent2 {
        EngineThreads.dropDead()
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        Native.acceptLicenseKeyForTest(KEY)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val holder = AppComponent2.holder
        graph?.let { AppComponent2.Holder::class.java.getDeclaredField("component").apply { isAccessible = true }.set(holder, it) }
                ?: holder.initialize(app).also { graph = holder.component() }
        results.clear()
        ScanWedge(graph!!.context).run { listOf("AIM_AND_SCAN_ACTIVE", "CODE_SELECTION_ACTIVE", "CONTINUOUS_MODE_ACTIVE").forEach { putBoolean(it, false) } }
        LocalBroadcastManager.getInstance(graph!!.context).run {
            unregisterReceiver(resultReceiver)
            registerReceiver(resultReceiver, IntentFilter("com.belritra.ScanActivity.SCAN_BROADCAST"))
        }
        KeyboardController.isKeyboardEnabled()
        return graph!!
    }

    /** After each test: the screens are left and closed, as the user leaves them with Back. */
    fun tearDown() {
        screens.forEach { if (!it.get().isFinishing) it.get().onBackPressed(); it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
        screens.clear()
        FrameCamera.current = null
        ShadowCamera.clearCameraInfo()
    }

    /** A signed-in user, as the sign-in leaves one: the only active one, with its licence key. */
    fun signIn(id: String, licenseKey: String = KEY) = graph!!.users.run {
        active?.let { deleteUsers(listOf(it), true) }
        setActive(User(id, licenseKey = licenseKey).also { it.activeState.set(true) })
    }

    /** The user's config, enabled and stored, once the repository hands it out. */
    fun enable(json: String): Config {
        val config = graph!!.config.parseConfig(json).also { it.enabledState.set(true) }
        graph!!.settings.saveConfig(config)
        idleUntil { graph!!.settings.getConfig(config.id) != null }
        return config
    }

    /**
     * A signed-in user's config that takes one code of each symbology given, in that order, from
     * frames of up to two codes, QR and Data Matrix.
     */
    fun takeCodes(user: String, vararg symbologies: String, more: String = "", recognition: String = "") = signIn(user).let {
        enable("""{"name": "$user", "scanSpecs": [${symbologies.joinToString { """{"symbologies": ["$it"]}""" }}]$more,
            "barcodeScanner": {"recognitionSettings": {"symbologies": {"qr": true, "data-matrix": true}, "maxNumberOfCodesPerFrame": 2$recognition}}}""")
    }

    /** Runs the main looper, and the clock that delays on every looper follow, until done() holds. */
    fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("Timed out")
    }

    /**
     * The scan screen that the keyboard starts (the last one, if it starts several), once its
     * scanner runs.
     */
    fun open(start: () -> Unit = { KeyboardController.subscribe(RuntimeEnvironment.getApplication()) }): ActivityController<ScanActivity> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        FrameCamera.current = null
        start()
        idleUntil { app.peekNextStartedActivity() != null }
        val intent = generateSequence { app.nextStartedActivity }.last()
        return Robolectric.buildActivity(ScanActivity::class.java, intent).setup()
                .also { screens += it; idleUntil { FrameCamera.current != null }; scan { it.get().scanState() == ScanState.RUNNING } }
    }

    /** The state that the scan screen's scanner has reached. */
    fun ScanActivity.scanState(): ScanState {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        val model = PermissionFragment::class.java.getDeclaredField("viewModel").apply { isAccessible = true }.get(fragment)
        return (model as ScanViewModel).scanner.getScanState().blockingFirst()
    }

    /** Hands the camera frames holding the codes, side by side, until done() holds. */
    fun scan(vararg codes: Pair<String, BarcodeFormat>, done: () -> Boolean) = idleUntil {
        deliver(codes)
        done()
    }

    private fun deliver(codes: Array<out Pair<String, BarcodeFormat>>) = FrameCamera.current?.run {
        val parameters = ShadowCamera::class.java.getDeclaredMethod("getParameters").apply { isAccessible = true }.invoke(this)
        invokePreviewCallback(frame((parameters as Camera.Parameters).previewSize, codes))
    }

    /** An NV21 frame: the codes drawn into the luma plane on white, neutral chroma. */
    private fun frame(size: Camera.Size, codes: Array<out Pair<String, BarcodeFormat>>): ByteArray {
        val (width, height) = size.width to size.height
        val frame = ByteArray(width * height * 3 / 2) { i -> if (i < width * height) 0xff.toByte() else 0x80.toByte() }
        val slot = width / codes.size.coerceAtLeast(1)
        codes.forEachIndexed { n, (text, format) ->
            val matrix = MultiFormatWriter().encode(text, format, slot / 2, slot / 2)
            val left = n * slot + (slot - matrix.width) / 2
            val top = (height - matrix.height) / 2
            for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
                if (matrix[x, y]) frame[(top + y) * width + left + x] = 0
            }
        }
        return frame
    }

    /** Hands the camera frames holding the codes for a second, whatever comes of them. */
    fun scanFor(vararg codes: Pair<String, BarcodeFormat>) = repeat(10) {
        deliver(codes)
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun <T : View> View.find(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this) else (this as? ViewGroup)?.let { group ->
        (0 until group.childCount).asSequence().mapNotNull { group.getChildAt(it).find(type) }.firstOrNull()
    }

    /** A control of the screen by its text or description. */
    fun ScanActivity.control(text: String): View = ArrayList<View>().also {
        window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT or View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
    }.single { it.isShown && ((it as? TextView)?.text ?: it.contentDescription).toString() == text }
}
