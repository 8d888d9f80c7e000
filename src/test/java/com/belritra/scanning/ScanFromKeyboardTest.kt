/*
 * Tests the keyboard's round trip. A fresh keyboard service is built before each test, and
 * config() stores a config that wraps QR data in angle brackets, waits 300 ms before typing and
 * 200 ms before the Enter key. pressScanKey opens the scan screen from the keyboard's view.
 * focusedField wires the keyboard to an EditText and records its editor actions, and pause
 * advances the main looper so the typing delays can be checked step by step. Further tests cover
 * Back, hardware keys, refused licences, case mode and repeated key presses.
 */
package com.belritra.scanning

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethod
import android.widget.EditText
import android.widget.TextView
import app.barcode.StaticValues
import com.android.inputmethod.latin.LatinIME
import com.belritra.barcodepicker.internal.gui.BarcodePickerTest.FrameCamera
import com.belritra.barcodepicker.internal.gui.OverlayMessageView
import com.belritra.recognition.Native
import com.belritra.scanning.ScanHarness.enable
import com.belritra.scanning.ScanHarness.find
import com.belritra.scanning.ScanHarness.idleUntil
import com.belritra.scanning.ScanHarness.open
import com.belritra.scanning.ScanHarness.results
import com.belritra.scanning.ScanHarness.scan
import com.belritra.scanning.ScanHarness.scanFor
import com.belritra.scanning.ScanHarness.signIn
import com.google.zxing.BarcodeFormat.QR_CODE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The keyboard's round trip: a key starts the scan screen, and the keyboard types its result. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameCamera::class])
class ScanFromKeyboardTest : ScanTest() {
    private lateinit var keyboard: LatinIME

    @Before
    fun startTheKeyboard() {
        keyboard = Robolectric.buildService(LatinIME::class.java).create().get()
    }


    /**
     * The user name is also the config name, and more is spliced in before the closing brace.
     */
    private fun config(user: String, more: String = "") = enable("""{"name": "$user",
        "keyboard": {"inputMethodCommitText": true, "initialDelay": 300, "inputKeyDelay": 200}, "appendKeyPress": "enter",
        "scanSpecs": [{"symbologies": ["qr"], "transformation": ["<", 0, ">"]}],
        "barcodeScanner": {"recognitionSettings": {"symbologies": {"qr": true}}}$more}""")

    /**
     * open runs the click as its start action and waits until the screen's scanner is running.
     */
    private fun pressScanKey() = open { keyboard.onCreateInputView().performClick() }.get()

    /** A focused text field that the keyboard shows up in, and the editor actions it gets. */
    private fun focusedField(): Pair<EditText, List<Int>> {
        // A plain activity hosts the field so it can take focus and create an input connection.
        val app = Robolectric.buildActivity(Activity::class.java).setup().get()
        val actions = mutableListOf<Int>()
        val field = EditText(app).apply { setSingleLine(); imeOptions = EditorInfo.IME_ACTION_DONE }
        field.setOnEditorActionListener { _, action, _ -> actions += action; true }
        app.setContentView(field)
        field.requestFocus()
        // The EditorInfo filled by onCreateInputConnection is handed both to startInput and to
        // onStartInputView.
        val editor = EditorInfo()
        (keyboard.onCreateInputMethodInterface() as InputMethod).startInput(field.onCreateInputConnection(editor), editor)
        keyboard.onStartInputView(editor, false)
        return field to actions
    }

    /**
     * Advances the main looper's clock by the given time, running what falls due.
     */
    private fun pause(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun theScanKeyScansAndTheKeyboardTypesTheResultThenItsKeyPress() {
        signIn("typing")
        config("typing", """, "nodePaths": [{"name": "field", "actionData": {"transformer": ["#", 0]}}]""")
        pressScanKey()
        scan("code" to QR_CODE) { results.isNotEmpty() }
        // While the scan screen runs, StaticValues holds the signed-in user's licence key.
        assertEquals(ScanHarness.KEY, StaticValues.getFirstValue())

        val (field, actions) = focusedField()
        // At 250 ms the 300 ms initial delay has not passed, so nothing is typed yet; at 350 ms
        // the text is in.
        pause(250)
        assertEquals("", field.text.toString())
        pause(100)
        assertEquals("<code>", field.text.toString())
        assertTrue(actions.isEmpty())
        // Another 200 ms (inputKeyDelay) brings the Enter key press, which the DONE field reports
        // as IME_ACTION_DONE.
        pause(200)
        assertEquals(listOf(EditorInfo.IME_ACTION_DONE), actions)
        // the config's one node path has the result copied
        assertEquals("#<code>", graph.clipboardManager.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun backWithNothingScannedSendsAnEmptyResultAndTypesNothing() {
        signIn("back")
        val config = config("back")
        // Back with nothing scanned still broadcasts a result, an empty buffer.
        pressScanKey().onBackPressed()
        idleUntil { results.isNotEmpty() }
        assertEquals("", results.single().formatOutput(config))

        val (field, actions) = focusedField()
        // A second is longer than both delays together, yet nothing is typed.
        pause(1000)
        assertEquals("", field.text.toString())
        assertTrue(actions.isEmpty())
    }

    @Test
    fun theBoundHardwareKeyStartsAScanAndAnotherKeyDoesNothing() {
        signIn("hardware")
        config("hardware", """, "hardwareButton": {"enabled": true, "keyBinding": "volumeUp"}""")

        // Sends a key-down straight into the keyboard service; the return value says whether it
        // took the key.
        fun press(code: Int) = keyboard.onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code))
        // Volume-down is not the bound key, so it is not taken and, 500 ms later, no activity has
        // started.
        assertFalse(press(KeyEvent.KEYCODE_VOLUME_DOWN))
        pause(500)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        // open waits for the screen that the volume-up press starts.
        open { assertTrue(press(KeyEvent.KEYCODE_VOLUME_UP)) }
    }

    @Test
    fun aRefusedLicenceKeyShowsTheEnginesErrorAndNothingIsTyped() {
        signIn("unlicensed", licenseKey = "refused-key")
        config("unlicensed")
        val screen = pressScanKey()
        // The screen runs with the refused key.
        assertEquals("refused-key", StaticValues.getFirstValue())

        scanFor("code" to QR_CODE)
        assertTrue(results.isEmpty())
        val refused = Native.SC_RECOGNITION_CONTEXT_STATUS_LICENSE_VALIDATION_FAILED_get()
        val message = screen.window.decorView.find(OverlayMessageView::class.java)!!
        assertTrue(message.isShown)
        // The overlay message is "Error <status>: " followed by the engine's message for that
        // status.
        assertEquals("Error $refused: " + Native.sc_context_status_flag_get_message(refused),
                message.find(TextView::class.java)!!.text.toString())
        val (field, _) = focusedField()
        pause(1000)
        assertEquals("", field.text.toString())
    }

    /**
     * Case mode gets a 3000 ms timeout and its own spec, which wraps QR data in square brackets.
     */
    private val caseSection = """, "case": {"timeout": 3000, "scanSpecs": [{"symbologies": ["qr"], "transformation": ["[", 0, "]"]}]}"""

    @Test
    fun aCaseConfigScansWithItsCaseRulesAndItsTimeoutEndsTheScan() {
        // This accepts the key with the case feature, replacing the plain acceptance made in
        // setUp.
        Native.acceptLicenseKeyForTest(ScanHarness.KEY, Native.SC_SDK_FEATURE_CASE_get())
        signIn("case")
        val config = config("case", caseSection)
        pressScanKey()
        // scanning forward, the case reads the first quarter of the frame
        scan("code" to QR_CODE, "not" to QR_CODE, "read" to QR_CODE, "here" to QR_CODE) { results.isNotEmpty() }
        assertEquals("[code]", results.single().formatOutput(config))
        val (field, _) = focusedField()
        // 400 ms is past the 300 ms initial delay, so the case result has been typed.
        pause(400)
        assertEquals("[code]", field.text.toString())

        // with nothing read, the timeout ends the next scan
        results.clear()
        val screen = pressScanKey()
        // idleUntil waits up to 100 rounds of 50 ms of looper time, 5000 ms in all, which is more
        // than the 3000 ms timeout; the timeout ends the scan with an empty result and a finishing
        // screen.
        idleUntil { results.isNotEmpty() }
        assertEquals("", results.single().formatOutput(config))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aKeyWithoutTheCaseFeatureIsRefusedInCaseMode() {
        // setUp accepted the key without the case feature, so case mode is refused.
        signIn("no-case")
        config("no-case", caseSection)
        val screen = pressScanKey()

        scanFor("code" to QR_CODE)
        assertTrue(results.isEmpty())
        val message = screen.window.decorView.find(OverlayMessageView::class.java)!!
        // The expected message is compared as literal text.
        assertEquals("Error 257: Feature not licensed: 1", message.find(TextView::class.java)!!.text.toString())
    }

    @Test
    fun aSecondKeyPressBeforeTheResultLeavesNoScanBehindThatConfigChangesRestart() {
        signIn("twice")
        config("twice")
        // The first click starts a scan; pressScanKey clicks again, and open takes the last screen
        // started.
        keyboard.onCreateInputView().performClick()
        pressScanKey().onBackPressed()
        idleUntil { results.isNotEmpty() }

        // A config change after the result must not start another scan screen within 500 ms.
        config("another")
        pause(500)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
    }
}
