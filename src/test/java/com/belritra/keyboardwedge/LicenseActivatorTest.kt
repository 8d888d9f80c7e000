/*
 * Each test writes wedge.conf into external storage, sets the storage permission and the engine's
 * answer, starts the licence activator and reads back its result code and the last line it logged
 * under its tag. Success is checked through a separate caller activity, so the exported,
 * started-for-result path is covered. Failures are checked by matching the end of the logged error
 * against a string resource or the engine's own message. The timeout test replaces the computation
 * scheduler with one that never runs.
 */
package com.belritra.keyboardwedge

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.os.Looper
import com.belritra.KeyboardWedge.R
import com.belritra.keyboardwedge.AppTesting.shownTexts
import com.belritra.keyboardwedge.AppTesting.waitFor
import com.belritra.keyboardwedge.activation.LicenseActivatorActivity
import com.belritra.recognition.Native
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

/** OEM licence activation: the key from wedge.conf and the bundled QR code go to the engine. */
@RunWith(RobolectricTestRunner::class)
class LicenseActivatorTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Restores the default schedulers, undoing the handler that the timeout test installs, so it
     * cannot leak into later tests.
     */
    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    /**
     * Creates the folder on first use and overwrites wedge.conf, so a later call in the same test
     * replaces what an earlier one wrote.
     */
    private fun licenceFile(json: String) = File(Environment.getExternalStorageDirectory(), ".belritra/wedge").let {
        it.mkdirs()
        File(it, "wedge.conf").writeText(json)
    }

    /** Started for a result, as a caller starts it. */
    private fun start(): LicenseActivatorActivity =
        Robolectric.buildActivity(LicenseActivatorActivity::class.java, Intent(context, LicenseActivatorActivity::class.java)).setup().get()

    /**
     * Returns once the activity is finishing, after which its result code can be read.
     */
    private fun activate(): LicenseActivatorActivity = start().also { activator ->
        waitFor("the activation's result") { activator.isFinishing }
    }

    /**
     * Reads only the newest entry under the activator's tag, so it reflects the activator started
     * last.
     */
    private fun loggedError() = ShadowLog.getLogsForTag(LicenseActivatorActivity.LOGTAG).last().msg

    private fun assertCanceledWith(message: String) {
        val activator = activate()
        assertEquals(RESULT_CANCELED, shadowOf(activator).resultCode)
        // The logged line carries a prefix before ": ", so only its ending is compared; the full
        // line serves as the failure text.
        assertTrue(loggedError(), loggedError().endsWith(": $message"))
    }

    /** Another app's activity, which starts the activation for a result. */
    class Caller : Activity() {
        /**
         * Null until the activator's result is handed back through onActivityResult.
         */
        var result: Int? = null
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            result = resultCode
        }
    }

    @Test
    fun anotherAppStartsItForAResultAndGetsOkForAKeyTheEngineAccepts() {
        licenceFile("""{"licenseKey": "oem-key"}""")
        shadowOf(context).grantPermissions(READ_EXTERNAL_STORAGE)
        Native.acceptLicenseKeyForTest("oem-key")
        // The component must be exported in the merged manifest, or another app could not start
        // it.
        val component = ComponentName(context.packageName, LicenseActivatorActivity::class.java.name)
        assertTrue(context.packageManager.getActivityInfo(component, 0).exported)

        val caller = Robolectric.buildActivity(Caller::class.java).setup().get()
        caller.startActivityForResult(Intent().setComponent(component), 7)
        // Robolectric records the start instead of launching, so the activator is built from that
        // recorded intent and its result is then passed back by hand with receiveResult.
        val started = shadowOf(caller).nextStartedActivityForResult.intent
        val activator = Robolectric.buildActivity(LicenseActivatorActivity::class.java, started).setup().get()
        waitFor("the activation's result") { activator.isFinishing }
        shadowOf(caller).receiveResult(started, shadowOf(activator).resultCode, shadowOf(activator).resultIntent)
        assertEquals(RESULT_OK, caller.result)
    }

    @Test
    fun aKeyTheEngineRefusesCancelsWithTheEnginesMessage() {
        // There is no acceptLicenseKeyForTest call for this key, so the engine rejects it and the
        // expected text is its own validation-failed message.
        licenceFile("""{"licenseKey": "refused-key"}""")
        shadowOf(context).grantPermissions(READ_EXTERNAL_STORAGE)
        assertCanceledWith(Native.sc_context_status_flag_get_message(Native.SC_RECOGNITION_CONTEXT_STATUS_LICENSE_VALIDATION_FAILED_get()))
    }

    @Test
    fun noLicenceFileNoPermissionOrNoKeyCancelWithTheirMessages() {
        // The three checks share state and their order matters: with no file the file error comes
        // first; a file with no key and no permission gives the permission error; only with both
        // does the missing key itself show. Each check starts a new activator.
        assertCanceledWith(context.getString(R.string.license_activator_failed_no_license_file))
        licenceFile("{}")
        assertCanceledWith(context.getString(R.string.license_activator_failed_no_permissions))
        shadowOf(context).grantPermissions(READ_EXTERNAL_STORAGE)
        assertCanceledWith(context.getString(R.string.license_activator_failed_no_license))
    }

    @Test
    fun anActivationThatDoesNotEndInTwoMinutesTimesOut() {
        licenceFile("""{"licenseKey": "slow-key"}""")
        shadowOf(context).grantPermissions(READ_EXTERNAL_STORAGE)
        // the engine's work never gets its turn
        RxJavaPlugins.setComputationSchedulerHandler { TestScheduler() }
        val activator = start()
        // Half a second in, the countdown reads 01 min, 59 sec.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(context.getString(R.string.license_activator_timeout_in, "01 min, 59 sec")
                in shownTexts(activator.window.decorView))

        // Another 120 s puts the main looper 120.5 s past the start, beyond the limit, so the
        // activator finishes cancelled with the timeout message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120))
        assertTrue(activator.isFinishing)
        assertEquals(RESULT_CANCELED, shadowOf(activator).resultCode)
        assertTrue(loggedError().endsWith(": " + context.getString(R.string.license_activator_failed_timeout)))
    }
}
