package com.belritra.injection

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import com.google.gson.Gson
import com.belritra.cloud.ConfigDownloader
import com.belritra.configs.Config
import com.belritra.configs.repository.ConfigRepository
import com.belritra.oem.WedgeConfigReader
import com.belritra.users.UserManager
import com.belritra.utils.IntentLauncher
import com.belritra.utils.ResourceReader
import com.belritra.utils.storage.DisplayInfo
import com.belritra.utils.storage.ToastPresenter

/**
 * The app graph that AppComponent builds: the objects every part shares. WedgeApplication builds
 * it through holder at start; Injector hands it to the parts that have no application at hand.
 */
interface AppComponent2 {
    val cloud: ConfigDownloader
    val users: UserManager
    val storage: ToastPresenter
    val network: IntentLauncher
    val config: Config.ConfigFactory
    val settings: ConfigRepository
    val buildConfig: BuildConfig
    val gson: Gson
    val gsonWithBindings: Gson
    val logger: ResourceReader
    val oem: WedgeConfigReader
    val fileCache: DisplayInfo
    val context: Context
    val clipboardManager: ClipboardManager

    /** Builds the graph for an application and keeps it. */
    class Holder {
        private var component: AppComponent2? = null

        /** Builds a new graph each time: each application gets its own. */
        fun initialize(application: Application) {
            component = AppComponent.builder().module(AppModule(application)).build()
        }

        fun component(): AppComponent2 =
            component ?: throw IllegalStateException("AppComponent2.holder is not initialized")
    }

    companion object {
        @JvmField
        val holder = Holder()
    }
}
