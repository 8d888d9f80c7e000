// Stand-in for the keyboard library's theme list, which no registry serves: written from
// BelritraThemeSettingsFragment, its only caller. The ids are those of the keyboard_theme_ids and
// belritra_keyboard_theme_ids arrays.
package com.android.inputmethod.keyboard;

import android.content.SharedPreferences;

public final class KeyboardTheme {
    private static final String PREF_KEYBOARD_THEME = "pref_keyboard_theme";

    /** The themes there are; the first is the default. */
    private static final KeyboardTheme[] KEYBOARD_THEMES = {
        new KeyboardTheme(0), new KeyboardTheme(1),
    };

    public final int mThemeId;

    private KeyboardTheme(int themeId) {
        mThemeId = themeId;
    }

    /** The stored theme, or the default one when nothing or an unknown id is stored. */
    public static KeyboardTheme getKeyboardTheme(SharedPreferences prefs) {
        final String themeId = prefs.getString(PREF_KEYBOARD_THEME, null);
        for (KeyboardTheme theme : KEYBOARD_THEMES) {
            if (String.valueOf(theme.mThemeId).equals(themeId)) {
                return theme;
            }
        }
        return KEYBOARD_THEMES[0];
    }

    /** A null id removes the stored one, so that the default applies. */
    public static void saveKeyboardThemeId(String themeId, SharedPreferences prefs) {
        prefs.edit().putString(PREF_KEYBOARD_THEME, themeId).apply();
    }
}
