/*
 * Opens BelritraSettingsActivity under Robolectric and checks its screens through their
 * PreferenceFragment lists. It covers the home screen's title, language entry and theme summary,
 * and the up button that finishes the activity. It checks the screen settings switches with their
 * defaults, disabled voice entry and backup notice, and hides vibration without a vibrator. The
 * theme chooser allows a single selection that is saved only on pause. The last test checks which
 * fragment names the activity accepts.
 */
package com.android.inputmethod.belritra

import android.app.ActionBar.DISPLAY_HOME_AS_UP
import android.app.backup.BackupManager
import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import android.preference.Preference
import android.preference.PreferenceActivity.EXTRA_SHOW_FRAGMENT
import android.preference.PreferenceCategory
import android.preference.PreferenceFragment
import android.preference.PreferenceManager
import android.preference.SwitchPreference
import android.provider.Settings
import android.widget.ListView
import android.widget.RadioButton
import com.android.inputmethod.keyboard.KeyboardTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class KeyboardSettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Robolectric's BackupManager shadow counts dataChanged() calls, which shows whether a
     * preference change requested a backup.
     */
    private val backups = shadowOf(BackupManager(app))

    /**
     * The up flag is always passed, but a fragment class name only when one is given. setup()
     * takes the activity through creation to resume.
     */
    private fun open(fragment: Class<*>? = null, showHomeAsUp: Boolean = true): ActivityController<BelritraSettingsActivity> {
        val intent = Intent(app, BelritraSettingsActivity::class.java)
            .putExtra(BelritraSettingsActivity.EXTRA_SHOW_HOME_AS_UP, showHomeAsUp)
        fragment?.let { intent.putExtra(EXTRA_SHOW_FRAGMENT, it.name) }
        return Robolectric.buildActivity(BelritraSettingsActivity::class.java, intent).setup()
    }

    /**
     * single() throws unless exactly one fragment is attached, so each call returns the screen
     * currently shown.
     */
    private fun ActivityController<BelritraSettingsActivity>.fragment() =
        get().fragmentManager.fragments.single() as PreferenceFragment

    private fun PreferenceFragment.list() = view!!.findViewById<ListView>(android.R.id.list)!!

    /**
     * Clicks through the ListView as a user would, finding the row by identity, so the
     * preference's own click handling runs. first() throws if the preference has no row.
     */
    private fun PreferenceFragment.click(pref: Preference) {
        val list = list()
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) === pref }
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)
    }

    @Test
    fun theHomeScreenShowsTitleLanguagesAndTheCurrentTheme() {
        val controller = open()
        val screen = controller.fragment().preferenceScreen
        assertEquals("Keyboard Wedge", screen.title)
        val languages = screen.getPreference(0) as PreferenceCategory
        assertEquals("Languages", languages.title)
        assertEquals("Input languages", languages.getPreference(0).title)
        assertEquals(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS, languages.getPreference(0).intent.action)
        // Nothing is stored yet, and the summary names the default theme, Light.
        assertEquals("Light", screen.findPreference("screen_theme").summary)

        val activity = controller.get()
        // Keeps only the up bit of displayOptions, which is 0 in the next test.
        assertEquals(DISPLAY_HOME_AS_UP, activity.actionBar!!.displayOptions and DISPLAY_HOME_AS_UP)
        assertTrue(activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home)))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun showHomeAsUpFalseHidesUp() {
        val activity = open(showHomeAsUp = false).get()
        assertEquals(0, activity.actionBar!!.displayOptions and DISPLAY_HOME_AS_UP)
    }

    @Test
    fun screenSettingsSwitchesShowKeepAndBackUpTheirValues() {
        prefs.edit().putBoolean("sound_on", true).commit()
        val fragment = open(BelritraScreenSettingsFragment::class.java).fragment()
        val switches = listOf("pref_voice_input_key", "vibrate_on", "popup_on", "sound_on")
            .map { fragment.findPreference(it) as SwitchPreference }
        // Voice and popup default to on and vibration to off, while sound shows the true stored
        // above.
        assertEquals(listOf(true, false, true, true), switches.map { it.isChecked })
        // No enabled input method has a voice subtype here.
        assertFalse(switches[0].isEnabled)
        assertEquals("No voice input method is enabled", switches[0].summary)

        val before = backups.dataChangedCount
        // One click turns vibration on, writes it to the default preferences and requests exactly
        // one backup.
        fragment.click(switches[1])
        assertTrue(prefs.getBoolean("vibrate_on", false))
        assertEquals(before + 1, backups.dataChangedCount)
    }

    @Test
    fun vibrationIsHiddenWithoutAVibrator() {
        // Set before opening, so the fragment already sees no vibrator when it builds its
        // preferences.
        shadowOf(app.getSystemService(Vibrator::class.java)).setHasVibrator(false)
        val fragment = open(BelritraScreenSettingsFragment::class.java).fragment()
        assertNull(fragment.findPreference("vibrate_on"))
        assertTrue(fragment.findPreference("sound_on") is SwitchPreference)
    }

    @Test
    fun aChosenThemeIsCheckedAloneStoredOnPauseAndShownAtHome() {
        val controller = open()
        val home = controller.fragment()
        // Clicking the entry opens the theme screen, and idling runs the pending fragment
        // transaction.
        home.click(home.findPreference("screen_theme"))
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = controller.fragment() as BelritraThemeSettingsFragment
        val screen = fragment.preferenceScreen
        val buttons = (0 until screen.preferenceCount).map { screen.getPreference(it) }
        assertEquals(listOf("Light", "Dark"), buttons.map { it.title })
        // Builds each row's view afresh, so the radio state comes from the preference itself.
        fun checked() = buttons.map {
            it.getView(null, fragment.list()).findViewById<RadioButton>(android.R.id.checkbox)!!.isChecked
        }
        assertEquals(listOf(true, false), checked())

        fragment.click(buttons[1])
        assertEquals(listOf(false, true), checked())
        // The theme id is still 0 after the click, because the choice is written only when the
        // activity pauses.
        assertEquals(0, KeyboardTheme.getKeyboardTheme(prefs).mThemeId)
        controller.pause()
        // After pausing, the stored theme is 1, the Dark entry.
        assertEquals(1, KeyboardTheme.getKeyboardTheme(prefs).mThemeId)

        // What Back does with a fragment on the back stack (Robolectric shadows onBackPressed).
        assertTrue(controller.resume().get().fragmentManager.popBackStackImmediate())
        assertEquals("Dark", home.findPreference("screen_theme").summary)
    }

    @Test
    fun aNamedFragmentOpensOnlyWhenAllowed() {
        assertTrue(open(BelritraAdvancedSettingsFragment::class.java).fragment() is BelritraAdvancedSettingsFragment)
        // A fragment class the activity does not allow makes setup throw IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { open(PreferenceFragment::class.java) }
    }
}
