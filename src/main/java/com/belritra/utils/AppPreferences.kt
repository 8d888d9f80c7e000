package com.belritra.utils

import android.content.Context

/**
 * The app's own preferences, handed to the cloud services as the device's settings.
 */
class AppPreferences(context: Context) : PreferenceStore(context, "AppPreferences")
