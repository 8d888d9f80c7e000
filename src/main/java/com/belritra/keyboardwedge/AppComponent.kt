package com.belritra.keyboardwedge

import android.content.Context
import com.google.gson.Gson
import com.belritra.cloud.ConfigDownloader
import com.belritra.configs.Config
import com.belritra.configs.repository.ConfigRepository
import com.belritra.injection.InjectionComponent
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
 * inject(application) fills WedgeApplication.restrictionsManager. restrictionsProvider is the
 * single store from WedgeModule.
 */
interface AppComponent {
    val context: Context
    fun inject(application: WedgeApplication)
    val configDownloader: ConfigDownloader
    val userManager: UserManager
    val toastPresenter: ToastPresenter
    val intentLauncher: IntentLauncher
    val configFactory: Config.Factory
    val configRepository: ConfigRepository
    val injectionComponent: InjectionComponent
    val gson: Gson
    val jsonConverter: Gson
    val resourceReader: ResourceReader
    val wedgeConfigReader: WedgeConfigReader
    val displayInfo: DisplayInfo
    val keyboardSetupHelper: KeyboardSetupHelper
    val restrictionsProvider: RestrictionsProvider
    val overlayPermissionHelper: OverlayPermissionHelper
    val injectionConfig: InjectionConfig
}
