/*
 * These tests sign in from managed app restrictions set on Robolectric's RestrictionsManager
 * shadow, against a DeploymentServer that serves JSON files written into a temporary folder. The
 * server's address goes into the wedge.server system property before each test and is cleared
 * after it. A file named after a deployment code can be written mid-test, so one code first fails
 * and later succeeds. The tests cover a licence key with inline configs, a deployment code with
 * retry, restrictions changed and announced by ACTION_APPLICATION_RESTRICTIONS_CHANGED, and the
 * restrictions manager reloading on that broadcast alone.
 */
package com.belritra.keyboardwedge

import android.content.Intent
import android.content.RestrictionsManager
import android.os.Bundle
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import cloudserver.DeploymentServer
import com.belritra.KeyboardWedge.R
import com.belritra.keyboardwedge.AppTesting.activeLocalUser
import com.belritra.keyboardwedge.AppTesting.destination
import com.belritra.keyboardwedge.AppTesting.graph
import com.belritra.keyboardwedge.AppTesting.launch
import com.belritra.keyboardwedge.AppTesting.screen
import com.belritra.keyboardwedge.AppTesting.shownTexts
import com.belritra.keyboardwedge.AppTesting.views
import com.belritra.keyboardwedge.AppTesting.waitFor
import com.belritra.keyboardwedge.configlist.ConfigListAdapter
import com.belritra.keyboardwedge.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.io.File

/** Signing in from the managed restrictions that an MDM sets (Robolectric's RestrictionsManager). */
@RunWith(RobolectricTestRunner::class)
class MdmSignInTest {
    @get:Rule
    val deployments = TemporaryFolder()
    private lateinit var server: DeploymentServer
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun startTheServer() {
        // The server is given port 0; start() returns the base address that the property carries.
        server = DeploymentServer(deployments.root.toPath(), 0)
        System.setProperty("wedge.server", server.start())
        // The overlay permission is granted up front, so the overlay setup dialog does not come
        // between sign-in and the overview.
        ShadowSettings.setCanDrawOverlays(true)
    }

    @After
    fun stopTheServer() {
        server.stop()
        System.clearProperty("wedge.server")
    }

    /**
     * Replaces the whole restrictions bundle, so keys left out of a later call are gone. In the
     * change test, the deployment code arrives without the earlier licence key.
     */
    private fun restrict(vararg values: Pair<String, String>) =
        shadowOf(context.getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(
            Bundle().apply { values.forEach { (key, value) -> putString(key, value) } })

    private fun listedConfigs(activity: MainActivity): List<String?> {
        // The overview holds exactly one RecyclerView; single() fails otherwise.
        val list = views<RecyclerView>(screen(activity)!!.requireView()).single()
        return (list.adapter as ConfigListAdapter).configs.map { it.name.get() }
    }

    @Test
    fun aLicenceKeyWithConfigsMakesTheLocalUserAndStoresTheConfigs() {
        restrict("license_key" to "managed-key", "configs" to """[{"id": "m1", "name": "Managed config"}]""")
        val activity = launch()
        waitFor("overview") { destination(activity) == R.id.configOverviewFragment }
        val user = graph.users.active!!
        // A licence-key sign-in makes the local user with id "0", not a deployment id.
        assertEquals("0" to "managed-key", user.id to user.licenseKey)
        waitFor("the managed config") { "Managed config" in listedConfigs(activity) }
    }

    @Test
    fun aDeploymentCodeDownloadsAndABadOneShowsTheErrorAndRetry() {
        restrict("deployment_code" to "team")
        val activity = launch()
        // team.json does not exist yet, so the code is refused and the app stays on the MDM
        // sign-in screen.
        waitFor("the error") { activity.getString(R.string.mdm_sign_in_invalid_code) in shownTexts(screen(activity)!!.requireView()) }
        assertEquals(R.id.mdmSignInFragment, destination(activity))

        // Writing the file makes the same code valid; the retry button then signs in without any
        // new restrictions.
        File(deployments.root, "team.json").writeText("""{"uuid": "team", "config": [{"id": "c1", "name": "Team config"}]}""")
        views<Button>(screen(activity)!!.requireView()).single { it.text == activity.getString(R.string.retry) }.performClick()
        waitFor("overview") { destination(activity) == R.id.configOverviewFragment }
        assertEquals("team", graph.users.active!!.id)
    }

    @Test
    fun aChangedLicenceKeyOrDeploymentCodeSignsTheOldUserOutAndInWithTheNewValues() {
        // A user is active before launch, so the overview shows at once, with no wait.
        activeLocalUser()
        val activity = launch()
        assertEquals(R.id.configOverviewFragment, destination(activity))

        restrict("license_key" to "new-key", "configs" to """[{"id": "m1", "name": "Managed config"}]""")
        context.sendBroadcast(Intent(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED))
        // The new key alone is not enough; the test also waits for the overview to be back.
        waitFor("the sign-in with the new key") { graph.users.active?.licenseKey == "new-key" && destination(activity) == R.id.configOverviewFragment }
        waitFor("the managed config") { "Managed config" in listedConfigs(activity) }

        File(deployments.root, "team.json").writeText("""{"uuid": "team", "config": [{"id": "c1", "name": "Team config"}]}""")
        restrict("deployment_code" to "team")
        context.sendBroadcast(Intent(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED))
        waitFor("the sign-in with the new code") { graph.users.active?.id == "team" && destination(activity) == R.id.configOverviewFragment }
        // Only the new deployment user is left; the earlier local user was removed.
        assertEquals(listOf("team"), graph.users.users.map { it.id })
    }

    @Test
    fun aRestrictionsChangedBroadcastReloadsThem() {
        restrict("license_key" to "first")
        // Uses the app-wide restrictions manager directly. No activity is launched, so onResume is
        // called by hand to make the first read.
        val restrictions = WedgeApplication.appComponent.restrictionsManager
        restrictions.onResume()
        assertEquals("first", restrictions.licenseKey)

        restrict("license_key" to "second", "deployment_code" to "team")
        context.sendBroadcast(Intent(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED))
        // The broadcast alone triggers the reload.
        waitFor("the reload") { restrictions.licenseKey == "second" }
        assertEquals("team", restrictions.deploymentCode)
    }
}
