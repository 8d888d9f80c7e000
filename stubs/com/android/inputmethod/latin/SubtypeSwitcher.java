// Stand-in for the keyboard library's subtype switcher, which no registry serves: written from
// BelritraScreenSettingsFragment, its only caller.
package com.android.inputmethod.latin;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

public final class SubtypeSwitcher {
    private static final String SUBTYPE_MODE_VOICE = "voice";
    private static final SubtypeSwitcher sInstance = new SubtypeSwitcher();

    private InputMethodManager mImm;

    private SubtypeSwitcher() {}

    public static void init(Context context) {
        sInstance.mImm = context.getApplicationContext().getSystemService(InputMethodManager.class);
    }

    public static SubtypeSwitcher getInstance() {
        return sInstance;
    }

    /** Whether an enabled input method has an enabled voice subtype, which the voice key opens. */
    public boolean isShortcutImeEnabled() {
        for (InputMethodInfo imi : mImm.getEnabledInputMethodList()) {
            for (InputMethodSubtype subtype : mImm.getEnabledInputMethodSubtypeList(imi, true)) {
                if (SUBTYPE_MODE_VOICE.equals(subtype.getMode())) {
                    return true;
                }
            }
        }
        return false;
    }
}
