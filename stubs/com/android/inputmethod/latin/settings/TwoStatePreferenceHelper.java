// Stand-in for the keyboard library's helper, which no registry serves: written from
// BelritraSubScreenFragment, its only caller.
package com.android.inputmethod.latin.settings;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.SwitchPreference;

public final class TwoStatePreferenceHelper {
    private TwoStatePreferenceHelper() {}

    /**
     * Puts a switch with the same key, texts, place and state in the place of each check box of
     * the group and of its subgroups. The switch reads the value that the check box stored.
     */
    public static void replaceCheckBoxPreferencesBySwitchPreferences(PreferenceGroup group) {
        for (int i = group.getPreferenceCount() - 1; i >= 0; i--) {
            final Preference pref = group.getPreference(i);
            if (pref instanceof PreferenceGroup) {
                replaceCheckBoxPreferencesBySwitchPreferences((PreferenceGroup) pref);
            } else if (pref instanceof CheckBoxPreference) {
                final CheckBoxPreference checkBox = (CheckBoxPreference) pref;
                final SwitchPreference switchPref = new SwitchPreference(checkBox.getContext());
                switchPref.setKey(checkBox.getKey());
                switchPref.setTitle(checkBox.getTitle());
                switchPref.setSummary(checkBox.getSummary());
                switchPref.setOrder(checkBox.getOrder());
                switchPref.setChecked(checkBox.isChecked());
                group.removePreference(checkBox);
                group.addPreference(switchPref);
            }
        }
    }
}
