/*
 * Drives the nav controller for the main activity: it maps screen types to destinations, handles
 * the two bottom navigation items, and opens and closes the keyboard, system overlay and
 * background start dialogs with per-type callbacks. bindNavController must run after
 * bottomNavigationView is set and before any navigation method, since both are lateinit;
 * unregisterNavigation removes the listeners it installs. Each destination change shows the bottom
 * bar only on the config overview. MDM and OEM states are mirrored from their streams from
 * onResume on and decide whether project switching is offered.
 */
package com.belritra.keyboardwedge.ui.main

import android.view.MenuItem
import androidx.annotation.IdRes
import androidx.databinding.ObservableBoolean
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.ui.setupWithNavController
import app.permission.BasePermissionViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.belritra.KeyboardWedge.R
import com.belritra.keyboardwedge.AppInjector
import com.belritra.keyboardwedge.RestrictionsProvider
import com.belritra.keyboardwedge.preferences.InjectionConfig
import com.belritra.keyboardwedge.ui.configs.overview.ConfigOverviewFragmentDirections
import com.belritra.keyboardwedge.ui.main.dialog.DialogDismissListener
import com.belritra.keyboardwedge.ui.main.dialog.DialogMarker
import com.belritra.keyboardwedge.ui.main.dialog.DismissableDialog
import com.belritra.users.UserManager
import com.belritra.utils.ResourceReader
import javax.inject.Inject

class NavigationViewModel(activityComponent: AppInjector) : BasePermissionViewModel(), MainNavigationListener,
    DialogMarker, DialogDismissListener {

    @Inject
    lateinit var appUtils: ResourceReader

    @Inject
    lateinit var restrictionsManager: RestrictionsProvider

    @Inject
    lateinit var userService: UserManager

    @Inject
    lateinit var servicePreferences: InjectionConfig

    lateinit var bottomNavigationView: BottomNavigationView

    private lateinit var navController: NavController

    /**
     * Holds one pending callback per dialog type, from requestDialog until that type is dismissed.
     */
    private val dialogCallbacks = mutableMapOf<DismissableDialog.DialogType, (Boolean) -> Unit>()

    /**
     * Pops the whole back stack, splash included, so back from a target screen never returns to
     * splash or to an earlier target.
     */
    private val navOptions = NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()

    /**
     * Both start false, so project switching stays offered until a stream emits true.
     */
    private val mdmActiveState = ObservableBoolean(false)
    private val oemModeState = ObservableBoolean(false)

    private fun navigateToAbout() {
        navigateTo(R.id.aboutFragment)
    }

    private fun navigateToSignIn() {
        navigateTo(R.id.signInFragment)
    }

    private fun hideBottomNav() {
        bottomNavVisible.set(false)
    }

    private fun showBottomNav() {
        bottomNavVisible.set(true)
        // Project switching is hidden while MDM or OEM mode is active
        bottomNavigationView.menu.findItem(R.id.switch_project_nav).isVisible =
            !(mdmActiveState.get() || oemModeState.get())
        // Visibility is worked out only when the overview is reached, so an MDM or OEM change
        // while it is shown takes effect on the next arrival.
        bottomNavigationView.postInvalidate()
    }

    /**
     * Starts false, so the bar stays hidden until a destination change reaches the overview.
     */
    private val bottomNavVisible = ObservableBoolean(false)

    fun getNavBarVisible() = bottomNavVisible

    fun popBack(): Boolean {
        return navController.popBackStack()
    }

    /**
     * Returns false when there was nowhere to go up to.
     */
    fun navigateUp(): Boolean {
        return navController.navigateUp()
    }

    fun unregisterNavigation() {
        bottomNavigationView.setOnNavigationItemSelectedListener(null)
        navController.removeOnDestinationChangedListener(destinationListener)
    }

    /**
     * Reports readiness by performing an up navigation, so each call moves the nav controller
     * whenever there is somewhere to go up to.
     */
    override fun isReady(): Boolean {
        return navigateUp()
    }

    override fun onResume() {
        super.onResume()
        disposables.add(restrictionsManager.applied.subscribe { mdmActiveState.set(it) })
        disposables.add(servicePreferences.oemMode.subscribe { oemModeState.set(it) })
    }

    private fun navigateTo(
        @IdRes fragmentId: Int,
        navOptions: NavOptions? = null
    ) {
        navController.navigate(fragmentId, null, navOptions)
    }

    fun bindNavController(navController: NavController) {
        this.navController = navController
        bottomNavigationView.setupWithNavController(navController)
        // Set after setupWithNavController, which installs its own item listener; this one
        // replaces it, so only the about and switch project items navigate.
        bottomNavigationView.setOnNavigationItemSelectedListener(::onNavigationItemSelected)
        navController.addOnDestinationChangedListener(destinationListener)
    }

    private val destinationListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        onDestinationChanged(destination)
    }

    fun navigateToFragment(fragmentType: MainContract.FragmentType) {
        // The when is an expression and must cover every FragmentType, so a new type needs a
        // destination here.
        val fragmentId = when (fragmentType) {
            MainContract.FragmentType.SIGN_IN -> R.id.signInFragment
            MainContract.FragmentType.MDM_SIGN_IN -> R.id.mdmSignInFragment
            MainContract.FragmentType.CONFIG_OVERVIEW -> R.id.configOverviewFragment
            MainContract.FragmentType.OEM_SETUP -> R.id.oemSetupFragment
        }
        navigateTo(fragmentId, navOptions)
    }

    /**
     * A user who signed in again (switch project) goes back to the config overview below sign-in.
     */
    fun signedIn() {
        // Inclusive is false, so the overview stays on top; if it is not on the back stack nothing
        // is popped and the false result is ignored.
        navController.popBackStack(R.id.configOverviewFragment, false)
    }

    fun navigate(action: NavDirections) {
        navController.navigate(action)
    }

    /**
     * Returning false for any other item leaves that item unselected.
     */
    private fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.about_nav -> navigateToAbout()
            R.id.switch_project_nav -> navigateToSignIn()
            else -> return false
        }
        return true
    }

    override fun onDialogDismissed(dialogType: DismissableDialog.DialogType, confirmed: Boolean) {
        // Up first closes the dialog destination, then the callback runs, and removing the entry
        // lets the same type be requested again; with no callback only the up navigation happens.
        navigateUp()
        dialogCallbacks[dialogType]?.invoke(confirmed)
        dialogCallbacks.remove(dialogType)
    }

    fun requestDialog(
        dialogType: DismissableDialog.DialogType,
        callback: (Boolean) -> Unit
    ) {
        // A request for a type that is still pending is ignored along with its callback, so each
        // dialog type is open at most once.
        if (!dialogCallbacks.containsKey(dialogType)) {
            dialogCallbacks[dialogType] = callback

            val action = when (dialogType) {
                DismissableDialog.DialogType.KEYBOARD -> ConfigOverviewFragmentDirections.actionToKeyboardDialog()
                DismissableDialog.DialogType.SYSTEM -> ConfigOverviewFragmentDirections.actionToSystemOverlayDialog()
                DismissableDialog.DialogType.BACKGROUND_START -> ConfigOverviewFragmentDirections.actionToBackgroundStartDialog()
            }

            navigate(action)
        }
    }

    fun onDestinationChanged(destination: NavDestination) {
        // Any other destination, including the dialogs opened by requestDialog, hides the bar.
        if (destination.id != R.id.configOverviewFragment) {
            hideBottomNav()
        } else {
            showBottomNav()
        }
    }

    init {
        activityComponent.injectNavigation(this)
    }
}
