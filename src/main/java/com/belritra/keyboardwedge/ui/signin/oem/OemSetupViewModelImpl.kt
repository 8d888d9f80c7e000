/*
 * Runs OEM setup once storage access is granted. It reads a license key and system configs, and if
 * both exist it turns on OEM mode, activates a user and saves every config. A loading state stays
 * up for at least 1.5 seconds, and a missing value or a denied permission switches to the form
 * with an error. Checks start on each resume, and retry either reopens the permission flow or
 * sends the user to app settings.
 */
package com.belritra.keyboardwedge.ui.signin.oem

import android.view.View
import androidx.annotation.StringRes
import androidx.databinding.ObservableInt
import app.permission.BasePermissionViewModel
import app.permission.PermissionHandler
import com.belritra.KeyboardWedge.R
import com.belritra.configs.Config
import com.belritra.configs.repository.ConfigRepository
import com.belritra.keyboardwedge.AppInjector
import com.belritra.keyboardwedge.preferences.InjectionConfig
import com.belritra.oem.WedgeConfigReader
import com.belritra.users.User
import com.belritra.users.UserManager
import com.belritra.utils.IntentLauncher
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class OemSetupViewModelImpl(
        activityComponent: AppInjector,
        private val permissionHandler: PermissionHandler
) : BasePermissionViewModel(), OemSetupViewModel {

    @Inject lateinit var userService: UserManager
    @Inject lateinit var configService: ConfigRepository
    @Inject lateinit var servicePreferences: InjectionConfig
    @Inject lateinit var oemHelper: WedgeConfigReader
    @Inject lateinit var configFactory: Config.ConfigFactory
    @Inject lateinit var intentUtils: IntentLauncher

    /**
     * Set only when the request is denied, so later resumes do not ask again; retry clears it.
     */
    private var permissionRequested: Boolean = false
    /**
     * Starts in the loading state because the permission check and setup begin as soon as the
     * screen resumes.
     */
    private val progressVisibility: ObservableInt = ObservableInt(View.VISIBLE)
    private val formVisibility: ObservableInt = ObservableInt(View.GONE)
    private val errorMessage: ObservableInt = ObservableInt(R.string.empty)

    init {
        activityComponent.injectOemSetup(this)
    }

    /**
     * Without permission and after an earlier denial, this does nothing and the permission error
     * stays on screen.
     */
    private fun checkPermission() {
        if (!permissionHandler.hasStoragePermission()) {
            if (!permissionRequested) {
                permissionHandler.requestStoragePermission((this))
            }
        } else {
            startOemSetup()
        }
    }

    private fun startOemSetup() {
        // Taken before the synchronous reads so their time counts toward the minimum loading time.
        val startTime = System.currentTimeMillis()
        showLoading()
        val licenseKey = oemHelper.readLicenseKey()
        val configs = configFactory.loadSystemConfigs()

        if (licenseKey != null && configs.isNotEmpty()) {
            val activeUser = User("0", licenseKey = licenseKey)
            activeUser.activeState.set(true)

            // Storing waits until the timer fires, so the spinner shows for at least 1.5 seconds
            // before the user and configs are written.
            disposables.add(Observable.timer(remainingDelay(startTime, 1500), TimeUnit.MILLISECONDS).subscribe {
                servicePreferences.setOemMode(true)
                userService.setActive(activeUser)
                for (config in configs) {
                    configService.saveConfig(config)
                }
            })
        } else {
            // This path switches to the main thread before updating the observables.
            disposables.add(Observable.timer(remainingDelay(startTime, 1500), TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        showLicenseError()
                    })
        }
    }

    private fun showLoading() {
        formVisibility.set(View.GONE)
        progressVisibility.set(View.VISIBLE)
        errorMessage.set(R.string.empty)
    }

    private fun showLicenseError() {
        showError(R.string.oem_setup_error_license_not_found)
    }

    private fun showPermissionError() {
        showError(R.string.oem_setup_error_permissions_denied)
    }

    private fun showError(@StringRes errorMessageId: Int) {
        formVisibility.set(View.VISIBLE)
        progressVisibility.set(View.GONE)
        errorMessage.set(errorMessageId)
    }

    // Time left until the loading state has been shown for at least the given delay
    private fun remainingDelay(startTime: Long, delay: Long): Long {
        // For example, reads taking 400 ms against a 1500 ms delay leave 1100 ms; reads longer
        // than the delay give a negative result.
        return delay - (System.currentTimeMillis() - startTime)
    }

    override fun onPermissionDenied() {
        permissionRequested = true
        showPermissionError()
    }

    /**
     * Does nothing, so setup starts only when checkPermission runs again on resume or retry.
     */
    override fun onPermissionGranted() {

    }

    override fun formVisibility(): ObservableInt = formVisibility

    override fun errorMessage(): ObservableInt = errorMessage

    override fun progressVisibility(): ObservableInt = progressVisibility

    override fun onResume() {
        super.onResume()
        checkPermission()
    }

    override fun retry() {
        // When the handler reports storage as denied, the app settings screen opens instead of a
        // new request; otherwise the flag is cleared so checkPermission may ask again.
        if (permissionHandler.isStorageDenied()) {
            intentUtils.openAppSettings()
        } else {
            permissionRequested = false
            checkPermission()
        }
    }
}
