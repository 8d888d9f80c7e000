package com.belritra.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * A wrapper of SharedPreferences that adds some convenience methods and the ability to react to changed values
 */
open class PreferenceStore(context: Context, private val key: String) {
    private val prefs: SharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE)
    protected val listeners = mutableMapOf<String, io.reactivex.subjects.Subject<Boolean>>()

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
        // apply() updates the in-memory value at once, so a listener reading getBoolean sees the
        // new value. Keys with no listener are skipped.
        listeners[key]?.onNext(value)
    }

    fun getBoolean(key: String, default: Boolean = false): Boolean {
        return prefs.getBoolean(key, default)
    }
}
