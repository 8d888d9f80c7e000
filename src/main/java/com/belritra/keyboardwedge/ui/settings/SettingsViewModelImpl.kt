/*
 * Settings view model whose only behaviour is injecting itself through the given injector at
 * construction.
 */
package com.belritra.keyboardwedge.ui.settings

import app.permission.BasePermissionViewModel
import com.belritra.keyboardwedge.AppInjector

class SettingsViewModelImpl(activityComponent: AppInjector) : BasePermissionViewModel(), SettingsViewModel {

    init {
        activityComponent.injectSettings(this)
    }
}
