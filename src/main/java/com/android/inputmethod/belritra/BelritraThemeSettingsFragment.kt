/*
 * Theme picker screen. onCreate adds one radio preference per theme name, paired with the theme id
 * at the same index, and reads the stored theme id as the starting selection. A click only changes
 * mSelectedThemeId and refreshes the radio states through updateSelected. The choice is written
 * back with KeyboardTheme.saveKeyboardThemeId in onPause, so leaving the screen commits it.
 */
package com.android.inputmethod.belritra

import android.content.Context
import android.os.Bundle
import android.preference.Preference

import com.android.inputmethod.keyboard.KeyboardTheme
import com.android.inputmethod.latin.R
import com.android.inputmethod.latin.settings.RadioButtonPreference

class BelritraThemeSettingsFragment : BelritraSubScreenFragment(),
    RadioButtonPreference.OnRadioButtonClickedListener {
    private var mSelectedThemeId: String? = null

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        addPreferencesFromResource(R.xml.prefs_screen_theme)
        val screen = preferenceScreen
        val res = resources
        val themeNames = res.getStringArray(R.array.belritra_keyboard_theme_names)
        val themeIds = res.getStringArray(R.array.belritra_keyboard_theme_ids)
        // Names and ids are matched by index, so the id array must be at least as long as the name
        // array.
        for (i in themeNames.indices) {
            val pref: RadioButtonPreference = KeyboardThemePreference(activity,
                    themeNames[i], themeIds[i])
            screen.addPreference(pref)
            pref.setOnRadioButtonClickedListener(this)
        }
        mSelectedThemeId = KeyboardTheme.getKeyboardTheme(getSharedPreferences()).mThemeId.toString()
    }

    override fun onPause() {
        super.onPause()
        KeyboardTheme.saveKeyboardThemeId(mSelectedThemeId, getSharedPreferences())
    }

    override fun onRadioButtonClicked(pref: RadioButtonPreference) {
        if (pref is KeyboardThemePreference) {
            mSelectedThemeId = pref.mThemeId
            updateSelected()
        }
    }

    override fun onResume() {
        super.onResume()
        updateSelected()
    }

    private fun updateSelected() {
        val screen = preferenceScreen
        val count = screen.preferenceCount
        // Only top-level preferences are scanned. With selection 3 and themes 1 and 3, only the
        // second is marked selected and every other theme preference is cleared.
        for (i in 0 until count) {
            val pref = screen.getPreference(i)
            if (pref is KeyboardThemePreference) {
                pref.setSelected(mSelectedThemeId == pref.mThemeId)
            }
        }
    }

    class KeyboardThemePreference(
            context: Context,
            name: String,
            val mThemeId: String
    ) : RadioButtonPreference(context) {

        init {
            title = name
        }
    }

    companion object {
        /**
         * Sets the summary to the name whose id matches the stored theme and stops at the first
         * match; if no id matches, the summary is left as it was.
         */
        internal fun updateKeyboardThemeSummary(pref: Preference) {
            val context = pref.context
            val res = context.resources
            val currentKeyboardThemeId =
                    KeyboardTheme.getKeyboardTheme(pref.sharedPreferences).mThemeId.toString()
            val themeNames = res.getStringArray(R.array.keyboard_theme_names)
            val themeIds = res.getStringArray(R.array.keyboard_theme_ids)
            for (i in themeNames.indices) {
                if (currentKeyboardThemeId == themeIds[i]) {
                    pref.summary = themeNames[i]
                    break
                }
            }
        }
    }
}
