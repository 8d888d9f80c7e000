/*
 * Hosts the settings fragments in a PreferenceActivity that never shows headers. getIntent puts in
 * the default fragment when none is requested and always sets EXTRA_NO_HEADERS, and
 * isValidFragment admits only the five listed fragment classes. The show_home_as_up extra, true
 * when absent, both shows the Up affordance and decides whether Home finishes the activity.
 */
package com.android.inputmethod.belritra

import android.app.ActionBar
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceActivity
import android.view.MenuItem

class BelritraSettingsActivity : PreferenceActivity() {

    companion object {
        private val DEFAULT_FRAGMENT = BelritraSettingsFragment::class.java.name

        const val EXTRA_SHOW_HOME_AS_UP = "show_home_as_up"
    }

    private var showHomeAsUp = false

    /**
     * Because this overrides getIntent, every caller, this class's onCreate included, sees the
     * added extras rather than the raw launch intent.
     */
    override fun getIntent(): Intent {
        val modIntent = super.getIntent()
        if (modIntent.getStringExtra(EXTRA_SHOW_FRAGMENT) == null) {
            modIntent.putExtra(EXTRA_SHOW_FRAGMENT, DEFAULT_FRAGMENT)
        }
        modIntent.putExtra(EXTRA_NO_HEADERS, true)
        return modIntent
    }

    /**
     * Any other name returns false, which rejects that fragment when it is requested as the
     * fragment to show.
     */
    override fun isValidFragment(fragmentName: String) : Boolean {
        when (fragmentName) {
            BelritraAdvancedSettingsFragment::class.java.name,
            BelritraCorrectionSettingsFragment::class.java.name,
            BelritraScreenSettingsFragment::class.java.name,
            BelritraSettingsFragment::class.java.name,
            BelritraThemeSettingsFragment::class.java.name -> return true
            else -> return false
        }
    }

    override fun onCreate(icicle:Bundle?) {
        super.onCreate(icicle)

        showHomeAsUp = getIntent().getBooleanExtra(EXTRA_SHOW_HOME_AS_UP, true);
        // When there is no action bar, both calls are skipped and nothing else changes.
        actionBar?.apply {
            setDisplayHomeAsUpEnabled(showHomeAsUp)
        }
        actionBar?.apply {
            setHomeButtonEnabled(showHomeAsUp)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) : Boolean {
        // Respond to the action bar's Up/Home button
        when (item.getItemId()) {
            android.R.id.home -> {
                // When Up is hidden, Home is not consumed here and goes to the superclass instead.
                if (showHomeAsUp) {
                    finish()
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
