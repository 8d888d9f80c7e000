/*
 * Loads one symbology's settings out of a serialized config, mirrors them into bindable flags and
 * two switch lists, and writes edits back when saved. The constructor injects dependencies, parses
 * the config JSON, copies its symbology map and picks out the entry for the given id. A second
 * init block then pushes that entry into the flags and adapters. Toggle setters and switch streams
 * change the picked entry in place, and that entry is the same object held in the copied map, so
 * save() only puts the map back into the config and persists it on an IO thread.
 */
package com.belritra.keyboardwedge.ui.configs.edit.symbologies.detail

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import app.permission.BasePermissionViewModel
import com.belritra.KeyboardWedge.R
import com.belritra.configs.BaseSymbologyDetailSettings
import com.belritra.configs.Config
import com.belritra.configs.repository.ConfigRepository
import com.belritra.configs.serialization.BarcodeRule
import com.belritra.keyboardwedge.AppInjector
import com.belritra.utils.storage.DisplayInfo
import com.belritra.utils.storage.ToastPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class SymbologyDetailViewModelImpl(activityComponent: AppInjector, configId: String, configJson: String,
                               symbologyId: Int) : BasePermissionViewModel(), SymbologyDetailViewModel {

    /**
     * Hold the status-bar and navigation-bar heights, read once at construction and exposed as
     * checksumsVisible and extensionsVisible.
     */
    private val topDimensions = ObservableInt()
    private val bottomDimensions = ObservableInt()

    private val config = ObservableField<Config>()
    /**
     * Mutable copy of the symbology map keyed by name; save() writes the whole map back, not only
     * the entry shown here.
     */
    val scanSettings = ObservableField<Map<String, BaseSymbologyDetailSettings>>(emptyMap())
    private val symbologyName = ObservableField<String>()
    private val symbologySettings = ObservableField<BaseSymbologyDetailSettings>()

    private val enabled = ObservableBoolean()
    private val checkDigit = ObservableBoolean()
    private val hasPrefixes = ObservableBoolean()
    private val hasSuffixes = ObservableBoolean()

    private val saveResult = PublishSubject.create<Boolean>()
    private val closeEvent = PublishSubject.create<Boolean>()

    init {
        // Must run first, since the lateinit fields below are read later in this block and would
        // throw before injection.
        activityComponent.injectSymbologyDetail(this)

        uiDimensions.run {
            topDimensions.set(statusBarHeight)
            bottomDimensions.set(navigationBarHeight)
        }

        // If the map has no entry under this name, symbologySettings stays null and the screen
        // falls back to all toggles off.
        BarcodeRule.SymbologySet.symbologyToString(symbologyId).also { type ->
            configFactory.parseConfig(configJson, configId).let { config ->
                val hc = config.barcodeScanner.recognitionSettings.getSymbologies().toMutableMap()
                this.config.set(config)
                scanSettings.set(hc)
                symbologyName.set(type)
                symbologySettings.set(hc[type])
            }
        }
    }

    private val prefixes = SwitchListAdapter()
    private val suffixes = SwitchListAdapter()

    // Runs once the adapters exist, since applying the settings fills them.
    init {
        updateSymbologyState()
    }

    @Inject
    lateinit var configService: ConfigRepository

    @Inject
    lateinit var configFactory: Config.ConfigFactory

    @Inject
    lateinit var uiDimensions: DisplayInfo

    @Inject
    lateinit var toastManager: ToastPresenter

    /**
     * Blocks overlapping writes; both the success and error handlers clear it.
     */
    private var saving = false

    val configField: ObservableField<Config>
        get() = config

    override val checksumsVisible: ObservableInt
        get() = topDimensions

    override val checksumEnabled: ObservableBoolean
        get() = hasSuffixes

    /**
     * Missing or disabled settings switch all four flags off, while the adapters keep the switch
     * lists they last held.
     */
    private fun updateSymbologyState() {
        symbologySettings.get()?.let {
            when {
                it.enabled -> applySymbologySettings(it)
                else -> resetToggles()
            }
        } ?: resetToggles()
    }

    /**
     * Example: two checksum options and no extension options give hasPrefixes true and hasSuffixes
     * false. Each adapter gets its option list before its checked set.
     */
    private fun applySymbologySettings(details: BaseSymbologyDetailSettings) {
        enabled.set(details.extensionsSupported)
        checkDigit.set(details.checksumSupported)
        hasPrefixes.set(!details.checksumOptions.isEmpty())
        hasSuffixes.set(!details.extensionOptions.isEmpty())

        prefixes.setSwitches(details.checksumOptions)
        suffixes.setSwitches(details.extensionOptions)
        prefixes.setCheckedSwitches(details.checksums)
        suffixes.setCheckedSwitches(details.extensions)
    }

    private fun resetToggles() {
        enabled.set(false)
        checkDigit.set(false)
        hasPrefixes.set(false)
        hasSuffixes.set(false)
    }

    override val extensionsEnabled: ObservableBoolean
        get() = enabled

    override val extensionsVisible: ObservableInt
        get() = bottomDimensions

    override val switchesEnabled: ObservableBoolean
        get() = checkDigit

    override val switchesVisible: ObservableBoolean
        get() = hasPrefixes

    // The Enabled switch shows whenever the map holds settings for the symbology, enabled or not.
    override val enabledSwitchVisible = ObservableBoolean(symbologySettings.get() != null)

    override val saveSuccess: PublishSubject<Boolean>
        get() = saveResult

    override val dataLoaded: PublishSubject<Boolean>
        get() = closeEvent

    override val checksumsAdapter: SwitchListAdapter
        get() = prefixes

    override val extensionsAdapter: SwitchListAdapter
        get() = suffixes

    override val symbologyDetail: ObservableField<BaseSymbologyDetailSettings>
        get() = symbologySettings

    override val symbologyNameField: ObservableField<String>
        get() = symbologyName

    /**
     * Acts only on a real change. With no settings loaded, the null comparison differs from any
     * value, nothing is written, and the refresh resets every toggle.
     */
    override fun setChecksumsEnabled(value: Boolean) {
        if (symbologySettings.get()?.enabled != value) {
            symbologySettings.get()?.run { enabled = value }
            updateSymbologyState()
        }
    }

    /**
     * Only writes colorInvertedEnabled; the flags and adapters are not refreshed.
     */
    override fun setExtensionsEnabled(value: Boolean) {
        if (symbologySettings.get()?.colorInvertedEnabled != value) {
            symbologySettings.get()?.run { colorInvertedEnabled = value }
        }
    }

    override fun onResume() {
        super.onResume()

        // Each event pairs an option with its checked state: true adds the option to checksums,
        // false removes it. Without settings the event is dropped.
        checksumsAdapter.onSwitchChangeStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    symbologySettings.get()?.checksums?.let { prefixes ->
                        if (it.second) prefixes += it.first else prefixes -= it.first
                    }
                }
                .let { disposables.add(it) }

        extensionsAdapter.onSwitchChangeStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    symbologySettings.get()?.extensions?.let { suffixes ->
                        if (it.second) suffixes += it.first else suffixes -= it.first
                    }
                }
                .let { disposables.add(it) }
    }

    /**
     * Any failed check shows the same error toast and leaves saving false.
     */
    override fun save() {
        if (saving) return

        val cfg = config.get() ?: run {
            toastManager.showResource(R.string.error_editing_config)
            return
        }
        val scans = scanSettings.get() ?: run {
            toastManager.showResource(R.string.error_editing_config)
            return
        }
        symbologySettings.get()?.let {
            if (!it.validateActiveSymbolCounts()) {
                toastManager.showResource(R.string.error_editing_config)
                return
            }
        } ?: run {
            toastManager.showResource(R.string.error_editing_config)
            return
        }

        // Set before the write starts, so a second tap is blocked at once.
        saving = true
        // saveResult emits true on the IO thread. A failure only clears the flag, with no toast
        // and no emission.
        Observable.just(Pair(cfg, scans))
                .subscribeOn(Schedulers.io())
                .subscribe({ (first, second) ->
                    first.barcodeScanner.recognitionSettings.setSymbologies(second)
                    configService.saveConfig(first)
                    saveResult.onNext(true)
                    saving = false
                }, {
                    saving = false
                }).let { disposables.add(it) }
    }
}
