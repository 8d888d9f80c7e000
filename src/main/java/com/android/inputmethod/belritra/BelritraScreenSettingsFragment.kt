/*
 * Builds the screen-preferences page and removes the voice-key, vibration and key-preview-popup
 * entries when resource config, the device's hardware or the build config rules them out. onCreate
 * must initialise SubtypeSwitcher and AudioAndHapticFeedbackManager before onResume and the
 * vibrator check read their singletons. Each call to onSharedPreferenceChanged, and one call at
 * creation, enables the vibration-duration and sound-volume entries only while their parent
 * toggles read as on. A change to popup_on also enables or disables the dismiss-delay entry.
 */
package com.android.inputmethod.belritra

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.Preference
import com.android.inputmethod.latin.AudioAndHapticFeedbackManager
import com.android.inputmethod.latin.R
import com.android.inputmethod.latin.SubtypeSwitcher
import com.android.inputmethod.latin.settings.Settings

/**
 * Settings screen for keyboard display, key press feedback and the voice input key.
 */
class BelritraScreenSettingsFragment : BelritraSubScreenFragment() {

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        addPreferencesFromResource(R.xml.prefs_screen_preferences)

        val res = resources
        // onResume calls SubtypeSwitcher.getInstance(), so it must be initialised here first; so
        // must the vibrator check below.
        SubtypeSwitcher.init(activity)
        AudioAndHapticFeedbackManager.init(activity)
        if (!res.getBoolean(R.bool.config_enable_show_voice_key_option)) {
            removePreference("pref_voice_input_key")
        }

        // Depends on the AudioAndHapticFeedbackManager.init call above having already run.
        if (!AudioAndHapticFeedbackManager.getInstance().hasVibrator()) {
            removePreference("vibrate_on")
        }

        if (!Settings.readFromBuildConfigIfToShowKeyPreviewPopupOption(res)) {
            removePreference("popup_on")
        }

        // Sets the initial enabled state from stored values, since no preference change has fired
        // yet.
        refreshEnablingsOfKeypressSoundAndVibrationSettings();
    }

    override fun onResume() {
        super.onResume()

        // The voice input key is only usable while a shortcut IME is enabled.
        val voiceModePref : Preference? = findPreference("pref_voice_input_key")
        voiceModePref?.apply {
            val subtypeSwitcher = SubtypeSwitcher.getInstance()
            val enabled = subtypeSwitcher.isShortcutImeEnabled()
            setEnabled(enabled)
            // A null summary clears the disabled explanation once the key becomes usable again.
            setSummary(if (enabled) null else getText(R.string.voice_input_disabled_summary))
        }
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        val res = getResources()
        // Only popup_on has a dependent entry handled here, and any other key just falls through
        // to the refresh below.
        when (key) {
            "popup_on" -> setPreferenceEnabled("pref_key_preview_popup_dismiss_delay",
                    Settings.readKeyPreviewPopupEnabled(prefs, res))
        }

        // Runs for every key, because the changed key may be the vibration or keypress-sound
        // toggle.
        refreshEnablingsOfKeypressSoundAndVibrationSettings();
    }

    private fun refreshEnablingsOfKeypressSoundAndVibrationSettings() {
        val prefs = getSharedPreferences()
        val res = getResources()
        setPreferenceEnabled("pref_vibration_duration_settings",
                Settings.readVibrationEnabled(prefs, res))
        setPreferenceEnabled("pref_keypress_sound_volume",
                Settings.readKeypressSoundEnabled(prefs, res))
    }
}
