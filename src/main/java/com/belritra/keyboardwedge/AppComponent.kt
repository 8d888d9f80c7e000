/*
 * Exposes the shared objects of the graph that WedgeApplication builds from AppComponent2's
 * component and WedgeModule, plus one injection method for the application itself, so callers read
 * these properties instead of constructing the objects.
 */
package com.belritra.keyboardwedge

import android.content.Context
import com.google.gson.Gson
import com.belritra.cloud.ConfigDownloader
import com.belritra.configs.Config
import com.belritra.configs.repository.ConfigRepository
import com.belritra.injection.BuildConfig
import com.belritra.keyboardwedge.preferences.InjectionConfig
import com.belritra.keyboardwedge.setup.KeyboardSetupHelper
import com.belritra.keyboardwedge.setup.OverlayPermissionHelper
import com.belritra.oem.WedgeConfigReader
import com.belritra.users.UserManager
import com.belritra.utils.IntentLauncher
import com.belritra.utils.ResourceReader
import com.belritra.utils.storage.DisplayInfo
import com.belritra.utils.storage.ToastPresenter

/**
 * The graph that WedgeApplication builds in onCreate and shares through appComponent.
 * inject(application) fills WedgeApplication.restrictionsManager. restrictionsManager is the
 * single store from WedgeModule.
 */
interface AppComponent {
    val context: Context
    fun inject(application: WedgeApplication)
    val cloudService: ConfigDownloader
    val userService: UserManager
    val networkStatus: ToastPresenter
    val resolver: IntentLauncher
    val configSettings: Config.ConfigFactory
    val configService: ConfigRepository
    val injection: BuildConfig
    /**
     * gson and gsonBuilder are both declared as Gson, so either property yields a Gson instance.
     */
    val gson: Gson
    val gsonBuilder: Gson
    val resResolver: ResourceReader
    val oemService: WedgeConfigReader
    val remoteConfig: DisplayInfo
    val systemServices: KeyboardSetupHelper
    val restrictionsManager: RestrictionsProvider
    val preferencesService: OverlayPermissionHelper
    val servicePreferences: InjectionConfig
}
