// Stand-in for the keyboard library's settings reader, which no registry serves: written from
// BelritraScreenSettingsFragment, its only caller. The keys are those of prefs_screen_preferences.
package com.android.inputmethod.latin.settings;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.android.inputmethod.latin.AudioAndHapticFeedbackManager;
import com.android.inputmethod.latin.R;

/** Reads the key feedback settings; the defaults are those of prefs_screen_preferences. */
public final class Settings {
    private static final String PREF_VIBRATE_ON = "vibrate_on";
    private static final String PREF_SOUND_ON = "sound_on";
    private static final String PREF_POPUP_ON = "popup_on";

    private Settings() {}

    /** Whether this build offers the key preview popup as a setting at all. */
    public static boolean readFromBuildConfigIfToShowKeyPreviewPopupOption(Resources res) {
        return res.getBoolean(R.bool.config_enable_show_key_preview_popup_option);
    }

    /** Without the option the popup stays on. */
    public static boolean readKeyPreviewPopupEnabled(SharedPreferences prefs, Resources res) {
        return !readFromBuildConfigIfToShowKeyPreviewPopupOption(res)
                || prefs.getBoolean(PREF_POPUP_ON, true);
    }

    /** A device without a vibrator never vibrates, whatever is stored. */
    public static boolean readVibrationEnabled(SharedPreferences prefs, Resources res) {
        return AudioAndHapticFeedbackManager.getInstance().hasVibrator()
                && prefs.getBoolean(PREF_VIBRATE_ON, false);
    }

    public static boolean readKeypressSoundEnabled(SharedPreferences prefs, Resources res) {
        return prefs.getBoolean(PREF_SOUND_ON, false);
    }
}
