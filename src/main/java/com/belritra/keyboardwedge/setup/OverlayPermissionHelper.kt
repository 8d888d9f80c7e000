/*
 * Checks the draw-over-other-apps permission and keeps a one-time instructions flag.
 * scheduleOverlayCheck polls canDrawOverlays and brings MainActivity to the front once the
 * permission is granted. Below API 23 it does nothing, because the permission counts as granted
 * there. Unlike the keyboard helper, the flag is set only by an explicit
 * markOverlayInstructionsShown call.
 */
package com.belritra.keyboardwedge.setup

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.belritra.keyboardwedge.preferences.InjectionConfig
import com.belritra.keyboardwedge.ui.main.MainActivity
import com.belritra.utils.extensions.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class OverlayPermissionHelper(
    private val context: Context,
    private val servicePreferences: InjectionConfig
) {
    private var disposables = CompositeDisposable()

    fun hasShownOverlayInstructions(): Boolean {
        return servicePreferences.getBoolean(SHOW_BACKGROUND_START_INSTRUCTIONS, false)
    }

    fun canDrawOverlays(): Boolean {
        // Before API 23 the permission is granted at install, so Settings is not asked.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
    }

    fun scheduleOverlayCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            synchronized(this) {
                // Cancels any earlier poll. With 600 ticks of 500 ms, the stream ends quietly
                // after about five minutes if the permission is never granted.
                disposables.clear()
                // poll every 500 ms, at most 600 times
                disposables.add(
                    Observable.interval(500L, TimeUnit.MILLISECONDS)
                        .take(600L)
                        .subscribe {
                            // Every tick runs the check; clearing on the first grant keeps
                            // MainActivity from being launched again on later ticks.
                            if (canDrawOverlays()) {
                                disposables.clear()
                                launchMainActivity()
                            }
                        }
                )
            }
        }
    }

    fun markOverlayInstructionsShown() {
        servicePreferences.putBoolean(SHOW_BACKGROUND_START_INSTRUCTIONS, true)
    }

    @SuppressLint("PrivateApi")
    fun isMiuiDevice(): Boolean {
        // Reads a system property by reflection on the hidden SystemProperties class; if the class
        // or method is missing, this throws instead of returning false.
        val systemPropertiesClass = Class.forName("android.os.SystemProperties")
        val getMethod = systemPropertiesClass.getMethod("get", String::class.java)
        val versionCode = getMethod.invoke(systemPropertiesClass, "ro.miui.ui.version.code") as String

        // Reports MIUI only when the version code is non-empty and the device runs API 28 or
        // later.
        return versionCode.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    }

    private fun launchMainActivity() {
        val launchMainActivityIntent = Intent(context, MainActivity::class.java)
        launchMainActivityIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(launchMainActivityIntent)
    }

    private companion object {
        /**
         * Preference key for the overlay instructions flag in InjectionConfig.
         */
        internal const val SHOW_BACKGROUND_START_INSTRUCTIONS =
            "SHOW_BACKGROUND_START_INSTRUCTIONS"
    }
}
