/*
 * Settings screen fragment that builds its SettingsViewModelImpl from the activity's injector.
 */
package com.belritra.keyboardwedge.ui.settings

import com.belritra.keyboardwedge.base.BaseFragment

class SettingsFragment : BaseFragment<SettingsViewModel>() {

    override fun createViewModel(): SettingsViewModel {
        return SettingsViewModelImpl(activityComponent)
    }
}
