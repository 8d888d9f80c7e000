/*
 * Waits for the user to enable this app's input method, then brings MainActivity back to the
 * front. scheduleKeyboardCheck polls isKeyboardEnabled. On the first hit, it sets the instructions
 * flag in InjectionConfig and launches the activity once. hasShownKeyboardInstructions reads that
 * flag back.
 */
package com.belritra.keyboardwedge.setup

import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import com.belritra.keyboardwedge.preferences.InjectionConfig
import com.belritra.keyboardwedge.ui.main.MainActivity
import com.belritra.utils.extensions.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class KeyboardSetupHelper(
    private val context: Context,
    private val servicePreferences: InjectionConfig
) {
    private var disposables = CompositeDisposable()

    fun isKeyboardEnabled(): Boolean {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val enabledInputMethodList = imm.enabledInputMethodList
        // Matches by package name, so any input method from this package counts as enabled.
        return enabledInputMethodList.any { it.packageName == context.packageName }
    }

    fun scheduleKeyboardCheck() {
        synchronized(this) {
            // Drops an earlier poll so only one runs. 600 ticks of 500 ms give up after about five
            // minutes, with no launch and no flag set.
            disposables.clear()
            // poll every 500 ms, at most 600 times
            disposables.add(
                Observable.interval(500L, TimeUnit.MILLISECONDS)
                    .take(600L)
                    .filter { isKeyboardEnabled() }
                    .subscribe {
                        // Clearing here stops further ticks, so a keyboard that stays enabled does
                        // not relaunch the activity every 500 ms.
                        disposables.clear()
                        servicePreferences.putBoolean(SHOW_KEYBOARD_INSTRUCTIONS, true)
                        launchMainActivity()
                    }
            )
        }
    }

    fun hasShownKeyboardInstructions(): Boolean {
        return servicePreferences.getBoolean(SHOW_KEYBOARD_INSTRUCTIONS, false)
    }

    private fun launchMainActivity() {
        val launchMainActivityIntent = Intent(context, MainActivity::class.java)
        // NEW_TASK lets startActivity work from a non-activity context. CLEAR_TOP drops activities
        // above an existing MainActivity.
        launchMainActivityIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(launchMainActivityIntent)
    }

    companion object {
        private const val SHOW_KEYBOARD_INSTRUCTIONS =
            "SHOW_KEYBOARD_INSTRUCTIONS"
    }
}
