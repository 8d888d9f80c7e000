/*
 * Starts activities in other apps from the application context. Both launchers return false when
 * no activity can handle the intent, rather than throwing.
 */
package com.belritra.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Utility class to launch an intent to open another app on the device
 */
class IntentLauncher(context: Context) {
    /**
     * The application context is kept so no Activity is held, which is why every intent below
     * needs FLAG_ACTIVITY_NEW_TASK.
     */
    private val appContext = context.applicationContext

    fun shareText(text: String): Boolean = try {
        // The intent is handed straight to startActivity with no chooser, and
        // FLAG_ACTIVITY_NEW_TASK is required when starting from a non-Activity context.
        appContext.startActivity(
            Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    fun openAppSettings(): Boolean {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // Builds a "package:" URI with this app's own package name, so the settings screen
            // opens on this app's details page.
            val uri = Uri.fromParts("package", appContext.packageName, null)
            intent.data = uri
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            appContext.startActivity(intent)
            return true
        } catch (e: ActivityNotFoundException) {
            return false
        }
    }

    companion object
}
