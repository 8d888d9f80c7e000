/*
 * Base preference screen for subclasses. It inflates preference XML and passes the result to
 * TwoStatePreferenceHelper.replaceCheckBoxPreferencesBySwitchPreferences. From onCreate to
 * onDestroy it watches the screen's SharedPreferences, and on each change it asks BackupManager
 * for a backup and then calls the overridable onSharedPreferenceChanged. The instance helpers look
 * up a preference by key on this fragment's screen and delegate to the companion versions, which
 * accept any PreferenceScreen.
 */
package com.android.inputmethod.belritra

import android.app.Activity
import android.app.backup.BackupManager
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.ListPreference
import android.preference.PreferenceFragment
import android.preference.PreferenceScreen
import android.util.Log

import com.android.inputmethod.latin.settings.TwoStatePreferenceHelper

abstract class BelritraSubScreenFragment : PreferenceFragment(),
    SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, and
     * unregistering in onDestroy needs this same instance.
     */
    private var mSharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener? = null

    override fun addPreferencesFromResource(preferencesResId: Int) {
        super.addPreferencesFromResource(preferencesResId)
        TwoStatePreferenceHelper.replaceCheckBoxPreferencesBySwitchPreferences(preferenceScreen)
    }

    fun getSharedPreferences(): SharedPreferences {
        return preferenceManager.sharedPreferences
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        mSharedPreferenceChangeListener = object : SharedPreferences.OnSharedPreferenceChangeListener {
            override fun onSharedPreferenceChanged(
                prefs: SharedPreferences,
                key: String?
            ) {
                val context: Activity? = activity
                // Changes can arrive while the fragment has no activity or before the screen is
                // built; those are logged and not forwarded, so subclass handlers can rely on both
                // being present.
                if (context == null || preferenceScreen == null) {
                    Log.w(
                        this@BelritraSubScreenFragment.javaClass.simpleName,
                        "onSharedPreferenceChanged called before activity starts."
                    )
                    return
                }
                BackupManager(context).dataChanged()
                this@BelritraSubScreenFragment.onSharedPreferenceChanged(prefs, key)
            }
        }
        getSharedPreferences().registerOnSharedPreferenceChangeListener(
            mSharedPreferenceChangeListener
        )
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so no change reaches a fragment that is being torn
        // down.
        getSharedPreferences().unregisterOnSharedPreferenceChangeListener(
            mSharedPreferenceChangeListener
        )
        super.onDestroy()
    }

    fun removePreference(prefKey: String) {
        removePreference(prefKey, preferenceScreen)
    }

    fun setPreferenceEnabled(prefKey: String, enabled: Boolean) {
        setPreferenceEnabled(prefKey, enabled, preferenceScreen)
    }

    /**
     * No-op hook; subclasses override it to react to the changes the wrapper listener forwards.
     */
    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {}

    fun updateListPreferenceSummaryToCurrentValue(prefKey: String) {
        updateListPreferenceSummaryToCurrentValue(prefKey, preferenceScreen)
    }

    companion object {
        fun removePreference(prefKey: String, preferenceScreen: PreferenceScreen) {
            val pref = preferenceScreen.findPreference(prefKey)
            if (pref != null) {
                preferenceScreen.removePreference(pref)
            }
        }

        fun setPreferenceEnabled(
            prefKey: String,
            enabled: Boolean,
            preferenceScreen: PreferenceScreen
        ) {
            val pref = preferenceScreen.findPreference(prefKey)
            if (pref != null) {
                pref.isEnabled = enabled
            }
        }

        fun updateListPreferenceSummaryToCurrentValue(
            prefKey: String,
            preferenceScreen: PreferenceScreen
        ) {
            // The key must name a ListPreference on the screen. findIndexOfValue gives -1 when the
            // stored value is not among the entry values, which leaves the summary null; with
            // values a and b and value b, idx is 1 and the summary becomes entries[1].
            val pref = preferenceScreen.findPreference(prefKey) as ListPreference
            val entries = pref.entries
            val idx = pref.findIndexOfValue(pref.value)
            pref.summary = if (idx < 0) null else entries[idx]
        }
    }
}
