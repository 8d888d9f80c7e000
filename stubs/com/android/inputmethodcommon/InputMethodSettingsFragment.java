// Stand-in for the keyboard library's settings fragment, which no registry serves: written from
// BelritraSettingsFragment, its only caller.
package com.android.inputmethodcommon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * A settings screen that starts with a category holding one entry, which opens the system page
 * where the languages (subtypes) of this package's input method are enabled. Subclasses add their
 * own preferences to the same screen.
 */
public class InputMethodSettingsFragment extends PreferenceFragment {
    private PreferenceCategory mInputMethodSettingsCategory;
    private Preference mSubtypeEnablerPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = getActivity();
        final PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        setPreferenceScreen(screen);
        mInputMethodSettingsCategory = new PreferenceCategory(context);
        screen.addPreference(mInputMethodSettingsCategory);
        mSubtypeEnablerPreference = new Preference(context);
        mSubtypeEnablerPreference.setIntent(subtypeSettingsIntent(context));
        mInputMethodSettingsCategory.addPreference(mSubtypeEnablerPreference);
    }

    public void setInputMethodSettingsCategoryTitle(int resId) {
        mInputMethodSettingsCategory.setTitle(resId);
    }

    public void setSubtypeEnablerTitle(int resId) {
        mSubtypeEnablerPreference.setTitle(resId);
    }

    /** The system's subtype page, narrowed to the input method that this package declares. */
    private static Intent subtypeSettingsIntent(Context context) {
        final Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
        final InputMethodManager imm = context.getSystemService(InputMethodManager.class);
        for (InputMethodInfo imi : imm.getInputMethodList()) {
            if (imi.getPackageName().equals(context.getPackageName())) {
                intent.putExtra(Settings.EXTRA_INPUT_METHOD_ID, imi.getId());
            }
        }
        return intent;
    }
}
