/*
 * These tests cover OEM provisioning. The app reads wedge.conf and the configs folder under
 * <external storage>/.belritra/wedge, needs READ_EXTERNAL_STORAGE to do so, and enters OEM mode
 * with a local user holding the file's licence key. The error tests switch OEM mode on directly,
 * then drive the single retry button through a missing file, a denial that may be asked again, and
 * a permanent denial that sends the user to the app's settings. Permission answers are fed in by
 * hand with onRequestPermissionsResult.
 */
package com.belritra.keyboardwedge

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.os.Environment
import android.provider.Settings
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.belritra.KeyboardWedge.R
import com.belritra.keyboardwedge.AppTesting.destination
import com.belritra.keyboardwedge.AppTesting.graph
import com.belritra.keyboardwedge.AppTesting.launch
import com.belritra.keyboardwedge.AppTesting.screen
import com.belritra.keyboardwedge.AppTesting.shownTexts
import com.belritra.keyboardwedge.AppTesting.views
import com.belritra.keyboardwedge.AppTesting.waitFor
import com.belritra.keyboardwedge.configlist.ConfigListAdapter
import com.belritra.keyboardwedge.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.io.File

/** OEM provisioning from the files in <external storage>/.belritra/wedge. */
@RunWith(RobolectricTestRunner::class)
class OemSetupTest {
    private val context = RuntimeEnvironment.getApplication()
    private val folder = File(Environment.getExternalStorageDirectory(), ".belritra/wedge")

    @Before
    fun overlaysAllowed() {
        // Keeps the overlay setup dialog from covering the OEM screens.
        ShadowSettings.setCanDrawOverlays(true)
    }

    private fun message(activity: MainActivity) = shownTexts(screen(activity)!!.requireView())

    @Test
    fun theLicenceFileAndTheConfigsMakeTheUserInOemMode() {
        // Creates both the wedge folder and its configs subfolder.
        File(folder, "configs").mkdirs()
        File(folder, "wedge.conf").writeText("""{"licenseKey": "oem-key"}""")
        File(folder, "configs/scan.json").writeText("""{"id": "oem1", "name": "OEM config"}""")
        shadowOf(context).grantPermissions(READ_EXTERNAL_STORAGE)

        val activity = launch()
        waitFor("overview") { destination(activity) == R.id.configOverviewFragment }
        // The OEM user is the local one, id "0", holding the key from wedge.conf.
        assertEquals("0" to "oem-key", graph.users.active!!.let { it.id to it.licenseKey })
        assertTrue(WedgeApplication.appComponent.servicePreferences.isOemModeEnabled)
        waitFor("the OEM config") {
            val list = views<RecyclerView>(screen(activity)!!.requireView()).single()
            "OEM config" in (list.adapter as ConfigListAdapter).configs.map { it.name.get() }
        }
    }

    @Test
    fun aMissingLicenceFileAndADeniedPermissionShowTheirErrors() {
        // OEM mode is switched on with no files written, so the read finds no licence file.
        WedgeApplication.appComponent.servicePreferences.setOemMode(true)
        shadowOf(context).grantPermissions(READ_EXTERNAL_STORAGE)
        val activity = launch()
        waitFor("licence error") { activity.getString(R.string.oem_setup_error_license_not_found) in message(activity) }

        // taken back, and not for good: retry asks again
        shadowOf(context).denyPermissions(READ_EXTERNAL_STORAGE)
        // With the rationale flag set, the denial counts as one that can be asked again, so retry
        // requests the permission instead of opening settings.
        shadowOf(context.packageManager).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true)
        // The error screen has exactly one button, the retry.
        views<Button>(screen(activity)!!.requireView()).single().performClick()
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_DENIED))
        waitFor("permission error") { activity.getString(R.string.oem_setup_error_permissions_denied) in message(activity) }
    }

    @Test
    fun retryAfterAPermanentDenialOpensTheAppSettings() {
        WedgeApplication.appComponent.servicePreferences.setOemMode(true)
        // No permission was granted, so by the time the OEM setup screen shows, a permission
        // request has already been made.
        val activity = launch()
        waitFor("OEM setup") { destination(activity) == R.id.oemSetupFragment }
        val request = shadowOf(activity).lastRequestedPermission
        // Denied with no rationale flag set, which the app treats as a permanent denial.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_DENIED))

        views<Button>(screen(activity)!!.requireView()).single().performClick()
        // Retry now opens the app's details settings for this package instead of asking again.
        val settings = shadowOf(context).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:${context.packageName}",
            settings.action to settings.data.toString())
    }
}
