/*
 * Checks which screen the app opens first for each starting state: no user, managed app
 * restrictions, OEM files on external storage, an active local user, and an active user in OEM
 * mode. Each test sets up its state before MainActivity is launched, because the first screen is
 * chosen from that state. It then polls the navigation destination until the expected fragment is
 * current. The visibility of the bottom navigation and of its project-switching item shows which
 * parts of the main screen each start allows.
 */
package com.belritra.keyboardwedge

import android.content.Context
import android.content.RestrictionsManager
import android.os.Bundle
import android.os.Environment
import android.view.View
import com.belritra.KeyboardWedge.R
import com.belritra.keyboardwedge.AppTesting.activeLocalUser
import com.belritra.keyboardwedge.AppTesting.destination
import com.belritra.keyboardwedge.AppTesting.launch
import com.belritra.keyboardwedge.AppTesting.waitFor
import com.belritra.keyboardwedge.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun overlaysAllowed() {
        // the overview asks for the overlay permission first: granted, it stays on the list
        ShadowSettings.setCanDrawOverlays(true)
    }

    /**
     * The bottom navigation is reached through the activity's navigation view model, not by a view
     * id.
     */
    private fun bottomNavigation(activity: MainActivity) = activity.navigationViewModel.bottomNavigationView

    @Test
    fun withoutAUserTheSplashLeadsToSignIn() {
        // Running only create and start leaves the splash as the current destination, which is
        // asserted before resume lets the app move on to sign-in.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start()
        assertEquals(R.id.splashFragment, destination(controller.get()))
        controller.resume()
        waitFor("sign-in") { destination(controller.get()) == R.id.signInFragment }
        assertEquals(View.GONE, bottomNavigation(controller.get()).visibility)
    }

    @Test
    fun managedRestrictionsLeadToMdmSignIn() {
        // A license key and an empty JSON config list set as managed restrictions are enough to
        // send the start to the MDM sign-in.
        shadowOf(context.getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(Bundle().apply {
            putString("license_key", "key")
            putString("configs", "[]")
        })
        val activity = launch()
        waitFor("MDM sign-in") { destination(activity) == R.id.mdmSignInFragment }
    }

    @Test
    fun oemFilesLeadToOemSetup() {
        // Both the configs directory and a wedge.conf file holding an empty JSON object exist
        // under external storage before launch.
        File(Environment.getExternalStorageDirectory(), ".belritra/wedge/configs").mkdirs()
        File(Environment.getExternalStorageDirectory(), ".belritra/wedge/wedge.conf").writeText("{}")
        val activity = launch()
        waitFor("OEM setup") { destination(activity) == R.id.oemSetupFragment }
    }

    @Test
    fun anActiveUserLeadsToTheOverviewWithTheBottomNavigation() {
        activeLocalUser()
        val activity = launch()
        waitFor("overview") { destination(activity) == R.id.configOverviewFragment }
        val bottomNavigation = bottomNavigation(activity)
        assertEquals(View.VISIBLE, bottomNavigation.visibility)
        assertTrue(bottomNavigation.menu.findItem(R.id.switch_project_nav).isVisible)
    }

    @Test
    fun inOemModeTheOverviewHidesProjectSwitching() {
        // OEM mode is set before launch, so the overview starts with project switching already
        // hidden.
        WedgeApplication.appComponent.servicePreferences.setOemMode(true)
        activeLocalUser()
        val activity = launch()
        waitFor("overview") { destination(activity) == R.id.configOverviewFragment }
        assertFalse(bottomNavigation(activity).menu.findItem(R.id.switch_project_nav).isVisible)
    }
}
