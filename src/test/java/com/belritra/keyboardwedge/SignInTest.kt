/*
 * These tests sign in to a DeploymentServer deployment, either by typing its code or by scanning a
 * QR code that holds the deployment's URL. Each test starts with team.json in the server folder.
 * The server's base URL goes into the wedge.server property, and serve() can be called again
 * mid-test to bring a stopped server back on a new address. The camera is the FrameCamera shadow,
 * through which a test delivers a decoded frame. After each test, the server is stopped and both
 * system properties and the shadow camera list are cleared, so no test sees another's state.
 */
package com.belritra.keyboardwedge

import android.Manifest.permission.CAMERA
import android.hardware.Camera
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cloudserver.DeploymentServer
import com.belritra.KeyboardWedge.R
import com.belritra.barcodepicker.internal.gui.BarcodePickerTest
import com.belritra.keyboardwedge.AppTesting.destination
import com.belritra.keyboardwedge.AppTesting.graph
import com.belritra.keyboardwedge.AppTesting.launch
import com.belritra.keyboardwedge.AppTesting.screen
import com.belritra.keyboardwedge.AppTesting.shownTexts
import com.belritra.keyboardwedge.AppTesting.views
import com.belritra.keyboardwedge.AppTesting.waitFor
import com.belritra.keyboardwedge.configlist.ConfigListAdapter
import com.belritra.keyboardwedge.ui.main.MainActivity
import com.belritra.recognition.Native
import com.google.zxing.BarcodeFormat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowSettings
import java.io.File
import java.time.Duration

/** Signing in to a deployment of the stand-in server, by its code or its QR code. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BarcodePickerTest.FrameCamera::class])
class SignInTest {
    @get:Rule
    val deployments = TemporaryFolder()
    private lateinit var server: DeploymentServer
    private lateinit var baseUrl: String

    @Before
    fun startTheServer() {
        File(deployments.root, "team.json").writeText(
            """{"uuid": "team", "name": "Team", "licenseKey": "team-key", "config": [{"id": "c1", "name": "Team config"}]}""")
        // Kept separate so a test can stop the server and start a new one, updating baseUrl and
        // the property.
        serve()
        ShadowSettings.setCanDrawOverlays(true)
    }

    private fun serve() {
        server = DeploymentServer(deployments.root.toPath(), 0)
        baseUrl = server.start()
        System.setProperty("wedge.server", baseUrl)
    }

    @After
    fun stopTheServer() {
        server.stop()
        System.clearProperty("wedge.server")
        System.clearProperty("wedge.token")
        ShadowCamera.clearCameraInfo()
    }

    private fun typeCode(activity: MainActivity, code: String) {
        waitFor("sign-in") { destination(activity) == R.id.signInFragment }
        val input = views<EditText>(screen(activity)!!.requireView()).single()
        input.setText(code)
        // The GO action submits the code, as pressing the keyboard's action key would.
        input.onEditorAction(EditorInfo.IME_ACTION_GO)
    }

    private fun listedConfigs(activity: MainActivity): List<String?> {
        val list = views<RecyclerView>(screen(activity)!!.requireView()).single()
        return (list.adapter as ConfigListAdapter).configs.map { it.name.get() }
    }

    /** Types the code, then waits for the overview of its deployment. */
    private fun signIn(activity: MainActivity, code: String, configName: String) {
        typeCode(activity, code)
        waitFor("overview") { destination(activity) == R.id.configOverviewFragment }
        // Here each deployment's uuid equals its code, so the active user id is the code.
        assertEquals(code, graph.users.active!!.id)
        waitFor("the deployment's configs") { configName in listedConfigs(activity) }
    }

    @Test
    fun typingADeploymentCodeSignsInAndListsItsConfigsAndBackLeavesTheApp() {
        val activity = launch()
        signIn(activity, "team", "Team config")
        // Back on the overview leaves the app rather than returning to sign-in.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)

        // started again, signed in: the refresh saves the user and the overview shows once more
        val again = launch()
        // The user is still active, so a second launch goes straight to the overview with the same
        // configs.
        waitFor("overview") { destination(again) == R.id.configOverviewFragment && "Team config" in listedConfigs(again) }
        // Gives the refresh a second to finish before back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        again.onBackPressed()
        assertTrue(again.isFinishing)
    }

    @Test
    fun aWrongCodeAnUnreachableServerAndAnEmptyFieldShowTheirMessages() {
        val activity = launch()
        val message = { shownTexts(screen(activity)!!.requireView()) }
        // There is no nobody.json, so the server has no such deployment.
        typeCode(activity, "nobody")
        waitFor("invalid code") { activity.getString(R.string.sign_in_invalid_code) in message() }
        // With the server stopped, a valid code fails to connect instead.
        server.stop()
        typeCode(activity, "team")
        waitFor("connection failed") { activity.getString(R.string.sign_in_connection_failed) in message() }
        // A fresh server on a new address, so the empty-field message cannot come from a dead
        // connection.
        serve()
        typeCode(activity, "")
        waitFor("invalid code for an empty field") { activity.getString(R.string.sign_in_invalid_code) in message() }
        assertEquals(R.id.signInFragment, destination(activity))
        // None of the attempts signed anyone in.
        assertNull(graph.users.active)
    }

    @Test
    fun switchingProjectLeadsToSignInAndBackToTheOverviewOfTheOtherDeployment() {
        File(deployments.root, "other.json").writeText("""{"uuid": "other", "config": [{"id": "c2", "name": "Other config"}]}""")
        val activity = launch()
        signIn(activity, "team", "Team config")

        // Selecting the switch-project tab leads back to sign-in, where a second code is typed.
        activity.navigationViewModel.bottomNavigationView.selectedItemId = R.id.switch_project_nav
        signIn(activity, "other", "Other config")
    }

    @Test
    fun scanningADeploymentQrCodeSignsIn() {
        // Registers a back-facing camera with orientation 90, so the sign-in screen can open a
        // camera.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        // the test's own key, which it makes the engine accept
        System.setProperty("wedge.token", "sign-in-test-key")
        // Together with the wedge.token property, this makes the engine accept the test's key.
        Native.acceptLicenseKeyForTest("sign-in-test-key")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA)
        val activity = launch()
        // The test waits for the camera as well as the screen, because deliver needs a live
        // FrameCamera.
        waitFor("the camera") { destination(activity) == R.id.signInFragment && BarcodePickerTest.FrameCamera.current != null }

        // The QR content is the deployment's public URL on the running server; the licence key
        // then comes from team.json.
        BarcodePickerTest.FrameCamera.current!!.deliver("$baseUrl/api/public/wedge_deployments/team", BarcodeFormat.QR_CODE, false)
        waitFor("overview") { destination(activity) == R.id.configOverviewFragment }
        assertEquals("team-key", graph.users.active!!.licenseKey)
        assertTrue("Team config" in listedConfigs(activity))
    }
}
