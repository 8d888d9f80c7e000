/*
 * Supplies the application-level objects for the graph: the application itself as the Context, a
 * BuildConfig, the clipboard service, a key-binding parser, two Gson instances built from that
 * parser, and the database.
 */
package com.belritra.injection

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import com.google.gson.Gson
import com.belritra.configs.hardwarebutton.KeyBindingParser
import com.belritra.utils.env.DatabaseConnection
import com.belritra.utils.env.WedgeDatabase

/**
 * The application's own objects for AppComponent. Each call builds a new one; AppComponent caches
 * them.
 */
class AppModule(private val application: Application) {

    fun getContext(): Context = application

    /**
     * Marks the build as release and takes the token from the "wedge.token" system property, null
     * when it is unset.
     */
    fun provideBuildConfig() = BuildConfig(true, System.getProperty("wedge.token"))

    /**
     * Casting to the non-null ClipboardManager throws if the system returns no service.
     */
    fun provideClipboardManager(context: Context) =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    fun provideHardwareKeyBindingFactory() = KeyBindingParser()

    fun provideGson(parser: KeyBindingParser): Gson =
        com.belritra.injection.gson.GsonFactory.createGson(parser)

    fun provideGsonWithBindings(parser: KeyBindingParser): Gson =
        com.belritra.injection.gson.GsonFactory.createGsonWithOption(parser)

    fun provideDatabaseHelper(): DatabaseConnection = WedgeDatabase(application)
}
