/*
 * Backs the config overview screen with observable fields and Rx subjects that the screen binds
 * to, and reacts to config, preference and click streams. Dependencies are injected in the
 * constructor. onResume then subscribes to the repository's config list, which drives both the
 * list diffing and the permission flows, and to the preference streams for OEM mode and the
 * enabled flag. refresh uploads pending changes and then downloads configs for the active user,
 * and each outcome clears the refreshing spinner and may push a SnackBarConfig. Swiping a card
 * deletes its config and emits an undo snackbar, and showSnackBar runs the snackbar actions.
 */
package com.belritra.keyboardwedge.ui.configs.overview

import android.os.Bundle
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.recyclerview.widget.DiffUtil
import app.permission.BasePermissionViewModel
import com.belritra.KeyboardWedge.R
import com.belritra.cloud.ConfigDownloader
import com.belritra.cloud.TrialExpiredHttpException
import com.belritra.configs.Config
import com.belritra.configs.repository.ConfigRepository
import com.belritra.keyboardwedge.AppInjector
import com.belritra.keyboardwedge.configlist.ConfigDiffCallback
import com.belritra.keyboardwedge.ui.configs.overview.ConfigOverviewContract.SnackBarConfig
import com.belritra.keyboardwedge.ui.configs.overview.ConfigOverviewContract.SnackBarType
import com.belritra.keyboardwedge.configlist.ConfigListAdapter
import com.belritra.keyboardwedge.preferences.InjectionConfig
import com.belritra.keyboardwedge.setup.KeyboardSetupHelper
import com.belritra.keyboardwedge.setup.OverlayPermissionHelper
import com.belritra.oem.WedgeConfigReader
import com.belritra.users.User
import com.belritra.users.UserManager
import com.belritra.utils.storage.DisplayInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class ConfigOverviewViewModel(activityComponent: AppInjector) :
    BasePermissionViewModel(), ConfigOverviewContract {
    @Inject
    lateinit var configService: ConfigRepository

    @Inject
    lateinit var servicePreferences: InjectionConfig

    @Inject
    lateinit var oemHelper: WedgeConfigReader

    @Inject
    lateinit var uiDimensions: DisplayInfo

    @Inject
    lateinit var userService: UserManager

    @Inject
    lateinit var accessibilityUtils: OverlayPermissionHelper

    @Inject
    lateinit var inputMethodUtils: KeyboardSetupHelper

    @Inject
    lateinit var downloadService: ConfigDownloader

    override val emptyVisible: ObservableBoolean = ObservableBoolean(false)

    override val subtitle: ObservableField<String> = ObservableField("")

    override val headerDimensions: ObservableInt = ObservableInt()

    override val listDimensions: ObservableInt = ObservableInt()

    /**
     * Passed into the adapter and driven by the OEM mode preference, so the list's loading state
     * follows that flag.
     */
    val loading: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    override val selectedConfig: PublishSubject<Config> = PublishSubject.create()

    override val refreshing: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    override val listRefreshed: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Holds the snackbar still to be shown; NONE means no message, and a BehaviorSubject replays
     * the latest value to each new subscriber.
     */
    override val snackBar: BehaviorSubject<SnackBarConfig> = BehaviorSubject.createDefault(SnackBarConfig(
        SnackBarType.NONE))

    override val addConfigClicks: PublishSubject<Unit> = PublishSubject.create()

    override val adapter: ConfigListAdapter

    /**
     * Relays adapter positions removed by swiping into the delete pipeline below.
     */
    private val configPositions: PublishSubject<Int> = PublishSubject.create()

    val bottomPadding = ObservableInt()

    val oemModeEnabled = ObservableBoolean(false)

    init {
        // The adapter is built before injection because it only needs the loading subject.
        adapter = ConfigListAdapter(loading)
        // Must run before any injected property is read: the next lines use uiDimensions, and a
        // lateinit read before injection throws.
        activityComponent.injectConfigOverview(this)
        headerDimensions.set(uiDimensions.statusBarHeight)
        bottomPadding.set(uiDimensions.navigationBarHeight)
        listDimensions.set(uiDimensions.navigationBarHeight)

        // handle list updates from card swipe helper
        adapter.swipeHelper
            .swipedPositions
            .subscribe(configPositions)

        // Each position is resolved against the adapter's current list. Cloud-origin configs are
        // filtered out, so they are neither removed nor announced. Any other config is removed
        // from the repository and carried in a CONFIG_DELETE snackbar, which is kept for 10000 and
        // whose config field lets showSnackBar restore it.
        configPositions
            .map { adapter.configs[it] }
            .filter(Predicate { it.origin.get() !== Config.Origin.CLOUD })
            .doOnNext { configService.removeConfig(it) }
            .map { config ->
                SnackBarConfig(
                    type = SnackBarType.CONFIG_DELETE,
                    text = R.string.snackbar_config_deleted,
                    action = R.string.snackbar_action_undo,
                    duration = 10000,
                    config = config
                )
            }
            .subscribe(snackBar)
    }

    /**
     * On MIUI, until the overlay instructions have been shown, only resultSubject fires; otherwise
     * storageSubject fires only when overlay drawing is not yet allowed.
     */
    private fun navigateToAccessibility() {
        // On MIUI, while the overlay instructions have not been shown, the result is emitted and
        // the overlay check is skipped.
        if (accessibilityUtils.isMiuiDevice()) {
            val instructionsShown = accessibilityUtils.hasShownOverlayInstructions()
            if (!instructionsShown) {
                resultSubject.onNext(Bundle())
                return
            }
        }
        if (!accessibilityUtils.canDrawOverlays()) {
            storageSubject.onNext(Bundle())
        }
    }

    /**
     * Emits on cameraSubject when the keyboard is disabled, or when it is enabled and its
     * instructions were shown. It returns silently when the keyboard is enabled but the
     * instructions are pending, and after resultSubject on MIUI before the overlay instructions.
     */
    private fun navigateToInputMethod() {
        if (accessibilityUtils.isMiuiDevice()) {
            val instructionsShown = accessibilityUtils.hasShownOverlayInstructions()
            if (!instructionsShown) {
                resultSubject.onNext(Bundle())
                return
            }
        }
        if (inputMethodUtils.isKeyboardEnabled()) {
            // keyboard is enabled but the instructions have not been shown yet
            if (!inputMethodUtils.hasShownKeyboardInstructions()) {
                return
            }
        }
        cameraSubject.onNext(Bundle())
    }

    private fun clearStatusText() {
        subtitle.set("")
    }

    private fun updateStatusText() {
        subtitle.set(oemHelper.getLogoPath())
    }

    /**
     * Resetting to NONE keeps the BehaviorSubject from replaying a dismissed message to the next
     * subscriber.
     */
    override fun onSnackBarDismissed() {
        // consume the message
        snackBar.onNext(SnackBarConfig(SnackBarType.NONE))
    }

    override fun onResume() {
        super.onResume()
        // update list content reactively
        disposables.addAll(configService.observeConfigs()
            .subscribe {
                // The auto-enable runs before the checks below, so it counts for them. Example: a
                // single disabled config with commitText false is enabled here, then matches the
                // first check and starts the accessibility flow.
                if (it.size == 1 && it.none { it.enabledState.get() }) {
                    // if we have only a single config and it is disabled: activate it
                    it.single().enabledState.set(true)
                }
                // Enabled configs without commitText take priority; the input method flow runs
                // only when every enabled config commits text.
                if (it.any { it.enabledState.get() && !it.keyboard.commitText }) {
                    // enabled configs without keyboard: trigger accessibility enable flow
                    navigateToAccessibility()
                } else if (it.any { it.enabledState.get() && it.keyboard.commitText }) {
                    navigateToInputMethod()
                }
            },
            servicePreferences.configEnabled.subscribe {
                emptyVisible.set(it)
                if (it) {
                    navigateToAccessibility()
                }
            },
            servicePreferences.oemMode.subscribe {
                // update default state of status text
                if (it) updateStatusText() else clearStatusText()
                // Sets loading to the same flag, so the shared loading subject tracks OEM mode.
                oemModeEnabled.set(it)
                loading.onNext(it)
            },
            configService.observeConfigs()
                .map { Pair(it, DiffUtil.calculateDiff(ConfigDiffCallback(adapter.configs, it))) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The diff is calculated before observeOn, on the thread the repository emits
                    // on, against the list the adapter held at that moment. The new list must be
                    // assigned before dispatchUpdatesTo so the adapter's positions match the
                    // notifications.
                    adapter.configs = it.first
                    it.second.dispatchUpdatesTo(adapter)
                    // turn off loading spinner if it was enabled before fetching configs
                    refreshing.onNext(false)
                },
            adapter.configClickSubject
                .filter { oemModeEnabled.get() }
                .subscribe {
                    selectedConfig.onNext(it)
                }
        )
        // Syncs on every resume without turning on the spinner.
        refresh(false)
    }

    override fun reload() {
        // Writes false for CONFIG_ENABLED, which reaches emptyVisible through the configEnabled
        // subscription.
        servicePreferences.putBoolean("CONFIG_ENABLED", false)
    }

    override fun clear() {
        configService.clearConfigs()
        servicePreferences.putBoolean("CONFIG_ENABLED", false)
    }

    /**
     * upload any pending changes to the server
     * @param user Payload for authenticated user
     */
    private fun uploadConfigs(user: User) {
        // clear current snackbar state + any data stored with it
        if (snackBar.getValue()?.type == SnackBarType.DOWNLOAD_FAILED ||
            snackBar.getValue()?.type == SnackBarType.UPLOAD_FAILED
        ) {
            snackBar.onNext(SnackBarConfig(SnackBarType.NONE))
        }
        // Download starts only after a successful upload; an upload error ends the refresh with
        // UPLOAD_FAILED and skips the download.
        disposables.add(configService.uploadChanges()
            .subscribe({
                downloadConfigs(user)
            }, {
                it.printStackTrace()
                refreshing.onNext(false)
                // show upload error message
                showErrorSnackBar(SnackBarType.UPLOAD_FAILED)
            }))
    }

    /**
     * fetch the Users' configurations from the server
     */
    private fun downloadConfigs(user: User) {
        // retrieve configs only for users with a real id
        if (!user.hasRealId()) {
            // Also ends a refresh that turned the spinner on, since no download will follow.
            refreshing.onNext(false)
            return
        }
        disposables.add(downloadService.downloadConfigs(user)
            .subscribe({
                refreshing.onNext(false)
            }, {
                it.printStackTrace()
                refreshing.onNext(false)
                // A TrialExpiredHttpException gets its own message without a retry action; every
                // other failure offers a retry.
                if (it is TrialExpiredHttpException) {
                    // trial is expired
                    showErrorSnackBar(SnackBarType.TRIAL_EXPIRED)
                } else {
                    showErrorSnackBar(SnackBarType.DOWNLOAD_FAILED)
                }
            })
        )
    }

    override fun refresh(showProgress: Boolean) {
        // do nothing if the User is not authenticated
        val user = userService.active ?: return
        // With showProgress false the spinner is never turned on, but each path still sends false
        // at the end.
        if (showProgress) {
            refreshing.onNext(true)
        }
        uploadConfigs(user)
    }

    /**
     * show an error snackbar for the given type
     */
    private fun showErrorSnackBar(type: SnackBarType) {
        // This local value shadows the property, which is why the emit below goes through
        // this.snackBar.
        val snackBar = when (type) {
            SnackBarType.TRIAL_EXPIRED -> {
                // informative message about the expired trial
                SnackBarConfig(type, R.string.trial_expired_error_message)
            }
            else -> {
                SnackBarConfig(
                    type,
                    R.string.snackbar_sync_failed,
                    R.string.snackbar_action_retry
                )
            }
        }
        this.snackBar.onNext(snackBar)
    }

    override fun showSnackBar(snackBarConfig: SnackBarConfig) {
        when (snackBarConfig.type) {
            // Undo of a swipe delete: emits on addConfigClicks, clears verifyEnabled and saves the
            // removed config back, which then arrives again through observeConfigs.
            SnackBarType.CONFIG_DELETE -> snackBarConfig.config?.let {
                addConfigClicks.onNext(Unit)
                it.verifyEnabled.set(false)
                configService.saveConfig(it)
            }
            // Retry restarts the whole sync through refresh. Other snackbar types have no action
            // here.
            SnackBarType.UPLOAD_FAILED, SnackBarType.DOWNLOAD_FAILED -> {
                refresh()
            }
            else -> {
            }
        }
    }

    companion object
}
