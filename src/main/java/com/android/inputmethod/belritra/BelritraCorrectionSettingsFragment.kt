package com.android.inputmethod.belritra

/**
 * The correction settings sub-screen that BelritraSettingsActivity accepts. Nothing in the code
 * gives it preferences, so it opens empty.
 */
class BelritraCorrectionSettingsFragment : BelritraSubScreenFragment()
