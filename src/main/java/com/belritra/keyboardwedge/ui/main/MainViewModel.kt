/*
 * Decides which main screen to show from the active user, MDM restrictions and OEM setup state,
 * and publishes each choice through a PublishSubject. selectInitialFragment emits once from the
 * current user, while onResume emits again whenever the active user's presence leads to a
 * different screen type. Dependencies are injected in the init block.
 */
package com.belritra.keyboardwedge.ui.main

import app.permission.BasePermissionViewModel
import com.google.gson.Gson
import com.belritra.configs.Config
import com.belritra.configs.repository.ConfigRepository
import com.belritra.keyboardwedge.AppInjector
import com.belritra.keyboardwedge.RestrictionsProvider
import com.belritra.keyboardwedge.preferences.InjectionConfig
import com.belritra.keyboardwedge.setup.OverlayPermissionHelper
import com.belritra.oem.WedgeConfigReader
import com.belritra.users.UserManager
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class MainViewModel(activityComponent: AppInjector) : BasePermissionViewModel(), MainContract {

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var servicePreferences: InjectionConfig

    @Inject
    lateinit var configBuilder: Config.ConfigFactory

    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var settingsManager: OverlayPermissionHelper

    @Inject
    lateinit var oemHelper: WedgeConfigReader

    @Inject
    lateinit var userService: UserManager

    @Inject
    lateinit var restrictionsManager: RestrictionsProvider

    /**
     * Priority runs user, MDM, OEM, then sign-in; && binds tighter than ||, so OEM mode alone or
     * both config file and directory select OEM_SETUP. Example: no user, restrictions not applied,
     * OEM mode off, file present but no directory gives SIGN_IN.
     */
    private fun pickFragmentType(hasActiveUser: Boolean): MainContract.FragmentType {
        return if (hasActiveUser) {
            MainContract.FragmentType.CONFIG_OVERVIEW
        } else if (restrictionsManager.applied.value == true) {
            MainContract.FragmentType.MDM_SIGN_IN
        } else if (servicePreferences.isOemModeEnabled || oemHelper.hasConfigFile() && oemHelper.hasConfigsDirectory()) {
            MainContract.FragmentType.OEM_SETUP
        } else {
            MainContract.FragmentType.SIGN_IN
        }
    }

    override fun selectInitialFragment() {
        fragmentTypeSubject.onNext(pickFragmentType(userService.active != null))
    }

    override fun onResume() {
        super.onResume()

        disposables.add(
            userService.observeActive()
                .map { userContainer -> userContainer.value != null }
                .map(::pickFragmentType)
                .distinctUntilChanged()
                .subscribe {
                    fragmentTypeSubject.onNext(it)
                }
        )
    }

    override fun fragmentTypeStream(): PublishSubject<MainContract.FragmentType> {
        return fragmentTypeSubject
    }

    /**
     * Initializers and init blocks run in textual order, so the subject exists before injection
     * runs.
     */
    private val fragmentTypeSubject = PublishSubject.create<MainContract.FragmentType>()

    init {
        activityComponent.injectMain(this)
    }
}
