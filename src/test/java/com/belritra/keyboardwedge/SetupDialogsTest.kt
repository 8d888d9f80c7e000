/*
 * These tests cover the setup dialogs that the config overview raises when overlays, the keyboard
 * or background starts are not set up. Each dialog is detected through the navigation destination
 * and its showing DialogFragment. continueIn checks the dialog's toolbar title, presses continue,
 * waits for the overview to return and hands back whatever activity was started. Settings state is
 * changed on the shadows between steps, and pausing then resuming the activity makes the overview
 * run its checks again.
 */
package com.belritra.keyboardwedge

import android.content.Intent
import android.provider.Settings
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.belritra.KeyboardWedge.R
import com.belritra.configs.Config
import com.belritra.configs.providers.ConfigProviders
import com.belritra.keyboardwedge.AppTesting.activeLocalUser
import com.belritra.keyboardwedge.AppTesting.destination
import com.belritra.keyboardwedge.AppTesting.graph
import com.belritra.keyboardwedge.AppTesting.screen
import com.belritra.keyboardwedge.AppTesting.views
import com.belritra.keyboardwedge.AppTesting.waitFor
import com.belritra.keyboardwedge.configlist.ConfigListAdapter
import com.belritra.keyboardwedge.ui.main.MainActivity
import com.belritra.utils.env.WedgeDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSystemProperties

/** The setup dialogs that the config overview raises, each opening the settings it names. */
@RunWith(RobolectricTestRunner::class)
class SetupDialogsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun signedIn() {
        // Signed in, so MainActivity goes to the config overview, where the dialogs are raised.
        activeLocalUser()
    }

    /**
     * setup() takes the activity through create, start and resume; the controller is kept so a
     * test can pause and resume it.
     */
    private fun start(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup()

    /** Waits for the dialog, presses its continue button and returns the settings screen it opened, if any. */
    private fun continueIn(activity: MainActivity, dialog: Int, title: Int): Intent? {
        // The destination can switch before the dialog window shows, so the test waits for both.
        waitFor("the dialog") { destination(activity) == dialog && (screen(activity) as? DialogFragment)?.dialog?.isShowing == true }
        val window = (screen(activity) as DialogFragment).dialog!!
        assertEquals(activity.getString(title), window.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!.title)
        window.findViewById<Button>(R.id.continue_button)!!.performClick()
        waitFor("the dismissal") { destination(activity) == R.id.configOverviewFragment }
        // Null when pressing continue started no activity.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun aMissingOverlayPermissionOpensItsSettingsAndTheAppComesBackOnceGranted() {
        ShadowSettings.setCanDrawOverlays(false)
        val activity = start().get()
        val settings = continueIn(activity, R.id.systemOverlayDialog, R.string.system_overlay_dialog_title)
        // Continue opens the overlay permission screen for this package.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION to "package:${context.packageName}", settings!!.action to settings.dataString)

        ShadowSettings.setCanDrawOverlays(true)
        // Once the permission is granted, the app starts MainActivity again.
        waitFor("the relaunch") { shadowOf(context).nextStartedActivity?.component?.className == MainActivity::class.java.name }
    }

    @Test
    fun cancellingTheOverlayDialogSwitchesTheConfigsOffAndDeletesNone() {
        ShadowSettings.setCanDrawOverlays(false)
        // Saved as a local config, enabled by default, as the next assertion confirms.
        graph.settings.saveConfig(graph.config.parseConfig("""{"id": "l1", "name": "Local config"}""", origin = Config.Origin.LOCAL))
        // A second store over the same database reads the stored enabled state without going
        // through the UI.
        val store = ConfigProviders().createConfigStore(WedgeDatabase(context), graph.gsonWithBindings, graph.config)
        val stored = { store.getConfig(graph.users.active).map { it.id to it.enabledState.get() } }
        assertEquals(listOf("l1" to true), stored())
        val activity = start().get()
        waitFor("the dialog") { destination(activity) == R.id.systemOverlayDialog && (screen(activity) as? DialogFragment)?.dialog?.isShowing == true }
        (screen(activity) as DialogFragment).dialog!!.onBackPressed()
        // Back on the dialog cancels it instead of continuing. The config is then stored switched
        // off but still present, so none is deleted.
        waitFor("the switched-off config") { stored() == listOf("l1" to false) }
    }

    @Test
    fun aKeyboardNotEnabledOpensTheInputSettingsAndOneNotSelectedThePicker() {
        ShadowSettings.setCanDrawOverlays(true)
        val controller = start()
        val activity = controller.get()
        waitFor("overview") { destination(activity) == R.id.configOverviewFragment }
        // configs that type through the keyboard are the only ones left enabled
        val list = views<RecyclerView>(screen(activity)!!.requireView()).single()
        // Found by id in the adapter and scrolled to, because its row may not be bound yet.
        val control = (list.adapter as ConfigListAdapter).configs.indexOfFirst { it.id == "-11" }
        list.scrollToPosition(control)
        waitFor("the control configurator") { list.findViewHolderForAdapterPosition(control) != null }
        // Each row has exactly one switch; clicking it flips that config's enabled state.
        views<SwitchCompat>(list.findViewHolderForAdapterPosition(control)!!.itemView).single().performClick()
        // Pausing and resuming makes the overview check the setup again, which now raises the
        // keyboard dialog.
        controller.pause().resume()

        val settings = continueIn(activity, R.id.keyboardDialog, R.string.keyboard_enable_dialog_title)
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings!!.action)
        // the keyboard is turned on in the settings: the app comes back
        shadowOf(context.getSystemService(InputMethodManager::class.java)).setEnabledInputMethodInfoList(
            listOf(InputMethodInfo(context.packageName, "Keyboard", "Keyboard", null)))
        // Enabling this package's input method on the shadow is the change that brings the app
        // back.
        waitFor("the relaunch") { shadowOf(context).nextStartedActivity?.component?.className == MainActivity::class.java.name }

        // enabled, and not yet picked: the input method picker, which is no screen of its own
        controller.pause().resume()
        // A second pause and resume finds the keyboard enabled but not selected. Continue then
        // opens no activity.
        assertNull(continueIn(activity, R.id.keyboardDialog, R.string.keyboard_switch_dialog_title))
        // The picker path leaves the keyboard instructions flag unset.
        assertFalse(WedgeApplication.appComponent.systemServices.hasShownKeyboardInstructions())
    }

    @Test
    fun onMiuiStartFromBackgroundOpensThePermissionEditor() {
        // Setting this property makes the app treat the device as MIUI and raise the
        // background-start dialog.
        ShadowSystemProperties.override("ro.miui.ui.version.code", "10")
        val activity = start().get()
        val settings = continueIn(activity, R.id.backgroundStartDialog, R.string.start_from_background_dialog_title)
        assertEquals("miui.intent.action.APP_PERM_EDITOR" to context.packageName, settings!!.action to settings.getStringExtra("extra_pkgname"))
        // Continuing also records that the overlay instructions were shown.
        assertEquals(true, WedgeApplication.appComponent.preferencesService.hasShownOverlayInstructions())
    }
}
