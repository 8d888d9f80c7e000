/*
 * Signs the device in from values the restrictions provider supplies, each time the screen resumes
 * or the user retries. When a license key and configs are both present, they are stored directly
 * through the user and config repositories; otherwise a deployment code starts a config download.
 * Progress shows during the download, and on failure the form reappears with an error string
 * chosen from the exception.
 */
package com.belritra.keyboardwedge.ui.signin.mdm

import android.view.View
import androidx.databinding.ObservableInt
import app.permission.BasePermissionViewModel
import com.belritra.KeyboardWedge.R
import com.belritra.cloud.ConfigDownloader
import com.belritra.cloud.HttpStatusException
import com.belritra.cloud.TrialExpiredHttpException
import com.belritra.configs.repository.ConfigRepository
import com.belritra.injection.BuildConfig
import com.belritra.keyboardwedge.AppInjector
import com.belritra.keyboardwedge.RestrictionsProvider
import com.belritra.users.User
import com.belritra.users.UserManager
import io.reactivex.Completable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class MdmSignInViewModelImpl(activityComponent: AppInjector) : BasePermissionViewModel(), MdmSignInViewModel {

    @Inject lateinit var downloadService: ConfigDownloader
    @Inject lateinit var userService: UserManager
    @Inject lateinit var configService: ConfigRepository
    @Inject lateinit var restrictionsManager: RestrictionsProvider

    /**
     * Both views start hidden; only a download (progress) or a failure (form) makes one visible.
     */
    private val progressVisibility: ObservableInt = ObservableInt(View.GONE)
    private val formVisibility: ObservableInt = ObservableInt(View.GONE)
    private val errorMessage: ObservableInt = ObservableInt(R.string.empty)

    init {
        activityComponent.injectMdmSignIn(this)
    }

    /**
     * Direct activation wins over the deployment code; with neither a usable key-and-configs pair
     * nor a code, nothing changes.
     */
    private fun attemptSignIn() {
        val licenseKey = restrictionsManager.licenseKey
        val configs = restrictionsManager.configs
        val deploymentCode = restrictionsManager.deploymentCode
        if (licenseKey != null && configs.isNotEmpty()) {
            val user = User("0", licenseKey = licenseKey)
            user.activeState.set(true)
            userService.setActive(user)
            configService.putConfigs(configs)
        } else if (deploymentCode != null) {
            formVisibility.set(View.GONE)
            progressVisibility.set(View.VISIBLE)
            // Completes two seconds after it is subscribed; chained with andThen, it holds the
            // progress view for two more seconds after the download finishes.
            val delay = Completable.complete().delay(2, TimeUnit.SECONDS)
            disposables.add(downloadService.downloadConfigs(BuildConfig.server("https://config-server.example"), deploymentCode, false)
                    .andThen(delay)
                    .subscribe({}, {
                        it.printStackTrace()
                        showError(it)
                        progressVisibility.set(View.GONE)
                    }))
        }
    }

    private fun showError(error: Throwable) {
        // Branches are tried in order, so the trial-expired case is matched before the generic
        // HTTP one. For example, status 503 gives the server-issues message, 404 the invalid-code
        // message, and any non-HTTP error the connection message.
        when (error) {
            is TrialExpiredHttpException -> errorMessage.set(R.string.trial_expired_error_message)
            is HttpStatusException -> {
                val statusCode = error.getStatusCode()
                if (statusCode in 500..599) {
                    errorMessage.set(R.string.sign_in_server_issues)
                } else {
                    errorMessage.set(R.string.mdm_sign_in_invalid_code)
                }
            }
            else -> errorMessage.set(R.string.sign_in_connection_failed)
        }
        formVisibility.set(View.VISIBLE)
    }

    override fun formVisibility(): ObservableInt = formVisibility

    override fun errorMessage(): ObservableInt = errorMessage

    override fun progressVisibility(): ObservableInt = progressVisibility

    /**
     * Runs sign-in on every resume, so returning to the screen repeats the attempt.
     */
    override fun onResume() {
        super.onResume()
        attemptSignIn()
    }

    override fun retry() {
        attemptSignIn()
    }
}
