/*
 * Top-level settings fragment: it retitles the inherited input-method category and subtype
 * enabler, adds the entries from belritra_prefs and titles the screen with the app name.
 */
package com.android.inputmethod.belritra

import android.os.Bundle
import com.android.inputmethod.latin.R
import com.android.inputmethodcommon.InputMethodSettingsFragment

class BelritraSettingsFragment : InputMethodSettingsFragment() {

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        setInputMethodSettingsCategoryTitle(R.string.language_selection_title)
        setSubtypeEnablerTitle(R.string.select_language)
        addPreferencesFromResource(R.xml.belritra_prefs)
        preferenceScreen.setTitle(getString(R.string.app_name))
    }

    override fun onResume() {
        super.onResume()

        // Runs on each resume, so the theme entry's summary reflects the currently stored theme
        // after returning from another screen.
        BelritraThemeSettingsFragment.updateKeyboardThemeSummary(findPreference("screen_theme"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
