/*
 * Lists one injection method per screen-level object, covering view models, presenters and
 * dialogs, each taking an already constructed instance as its argument. An object is created first
 * and then handed to its matching method to have its dependencies supplied, while context offers
 * an Android Context alongside them. Every method returns nothing, so dependencies can only reach
 * the object through the instance passed in.
 */
package com.belritra.keyboardwedge

import android.content.Context
import com.belritra.keyboardwedge.activation.LicenseActivatorViewModel2
import com.belritra.keyboardwedge.ui.about.AboutViewModelImpl
import com.belritra.keyboardwedge.ui.configs.detail.ConfigDetailViewModelImpl
import com.belritra.keyboardwedge.ui.configs.edit.ConfigEditPresenter
import com.belritra.keyboardwedge.ui.configs.edit.symbologies.detail.SymbologyDetailViewModelImpl
import com.belritra.keyboardwedge.ui.configs.overview.ConfigOverviewViewModel
import com.belritra.keyboardwedge.ui.main.MainViewModel
import com.belritra.keyboardwedge.ui.main.NavigationViewModel
import com.belritra.keyboardwedge.ui.main.dialog.KeyboardDialog
import com.belritra.keyboardwedge.ui.main.dialog.StartFromBackgroundPermissionDialog
import com.belritra.keyboardwedge.ui.main.dialog.SystemOverlayDialog
import com.belritra.keyboardwedge.ui.settings.SettingsViewModelImpl
import com.belritra.keyboardwedge.ui.signin.mdm.MdmSignInViewModelImpl
import com.belritra.keyboardwedge.ui.signin.oem.OemSetupViewModelImpl
import com.belritra.keyboardwedge.ui.signin.regular.SignInPresenter

/**
 * Adding a new screen type means adding a method here with that type as its parameter, since a
 * type with no matching method has no entry point in this interface.
 */
interface AppInjector {
    val context: Context
    /**
     * LicenseActivatorActivity constructs LicenseActivatorViewModel2 itself, so that view model is
     * the argument this method expects.
     */
    fun injectLicenseActivator(viewModel: LicenseActivatorViewModel2)
    fun injectAbout(aboutViewModelImpl: AboutViewModelImpl)
    fun injectConfigDetail(configDetailViewModelImpl: ConfigDetailViewModelImpl)
    fun injectConfigEdit(configEditPresenter: ConfigEditPresenter)
    fun injectSymbologyDetail(symbologyDetailViewModel: SymbologyDetailViewModelImpl)
    fun injectConfigOverview(configOverviewViewModel: ConfigOverviewViewModel)
    fun injectMain(mainViewModel: MainViewModel)
    fun injectKeyboardDialog(keyboardDialog: KeyboardDialog)
    fun injectStartFromBackgroundDialog(startFromBackgroundPermissionDialog: StartFromBackgroundPermissionDialog)
    fun injectSystemOverlayDialog(systemOverlayDialog: SystemOverlayDialog)
    fun injectNavigation(navigationViewModel: NavigationViewModel)
    fun injectSettings(settingsViewModelImpl: SettingsViewModelImpl)
    fun injectMdmSignIn(mdmSignInViewModelImpl: MdmSignInViewModelImpl)
    fun injectOemSetup(oemSetupViewModelImpl: OemSetupViewModelImpl)
    fun injectSignIn(signInPresenter: SignInPresenter)
}
