/*
 * Holds the editable state of one stored config, picked by configId, for an edit screen and writes
 * changes back through the repository. onResume subscribes to the repository's config stream,
 * finds the matching config, and fills the observable fields: the config, its first scan spec, a
 * reference builder loaded from that spec's transformation, and the symbology details for the
 * adapter. The setters and onPatternChanged then change those objects in place on the main thread,
 * and saveConfig builds the transformation, puts the spec back as the first scan spec and saves on
 * the io scheduler. The saving flag links the two flows: the next config emitted after a save
 * fires updateSucceeded. Every Rx subscription goes into the inherited disposables.
 */
package com.belritra.keyboardwedge.ui.configs.edit

import android.text.Editable
import android.widget.ArrayAdapter
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.permission.BasePermissionViewModel
import com.google.gson.Gson
import com.belritra.KeyboardWedge.R
import com.belritra.configs.BarcodeScannerSettings
import com.belritra.configs.BarcodeScannerSettings.GuiStyle
import com.belritra.configs.Config
import com.belritra.configs.Config.KeyPress
import com.belritra.configs.ScanReference
import com.belritra.configs.repository.ConfigRepository
import com.belritra.configs.serialization.BarcodeRule
import com.belritra.keyboardwedge.AppInjector
import com.belritra.keyboardwedge.WedgeApplication
import com.belritra.keyboardwedge.ui.configs.edit.symbologies.list.SymbologyListAdapter
import com.belritra.keyboardwedge.ui.utils.EnabledItemsAdapter
import com.belritra.utils.IntentLauncher
import com.belritra.utils.storage.DisplayInfo
import com.belritra.utils.storage.ToastPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import javax.inject.Inject

/**
 * configId chooses which repository config onResume loads; activityComponent supplies the injector
 * and the context for the style spinner.
 */
class ConfigEditPresenter(activityComponent: AppInjector, private val configId: String)
    : BasePermissionViewModel(), ConfigEditViewModel {
    @Inject
    lateinit var gson: Gson
    @Inject
    lateinit var uiDimensions: DisplayInfo
    @Inject
    lateinit var configFactory: Config.ConfigFactory
    @Inject
    lateinit var configService: ConfigRepository
    @Inject
    lateinit var toastManager: ToastPresenter
    @Inject
    lateinit var intentUtils: IntentLauncher

    // Set while a save is pending; the next emitted config confirms it
    private var saving = false

    // False while the typed validation pattern doesn't compile
    private var patternCompiles = true

    override val symbologyCount = ObservableInt()
    override val position = ObservableInt()

    override val config = ObservableField<Config>()
    /**
     * The scan spec under edit, either the config's first spec or a new BarcodeRule when it has
     * none. onPatternChanged changes it in place, and saveConfig writes it back at index 0.
     */
    val scanSpecState: ObservableField<BarcodeRule> = ObservableField()
    override val selectedSymbology = ObservableField<ScanReference.ReferenceBuilder>()

    override val deleteRequests: PublishSubject<Unit> = PublishSubject.create()
    override val keyboardHideRequests: PublishSubject<Unit> = PublishSubject.create()
    override val updateSucceeded: PublishSubject<Unit> = PublishSubject.create()

    override val symbologyAdapter = SymbologyListAdapter()
    /**
     * setPrefixLength reads spinner position i as GuiStyle.values()[i], so the names given here
     * have to follow the enum's order.
     */
    override val spinnerAdapter: ArrayAdapter<String> = EnabledItemsAdapter(
            activityComponent.context,
            GuiStyle.allNames(),
            GuiStyle.defaultAndLaserNames())

    init {
        // Injection has to run first, because the lateinit fields, uiDimensions among them, throw
        // if they are read before they are set.
        activityComponent.injectConfigEdit(this)
        symbologyCount.set(uiDimensions.statusBarHeight)
        position.set(uiDimensions.navigationBarHeight)
    }

    override fun saveConfig() {
        if (saving) return

        val wedgeConfig = config.get()
        val existingScanSpec = scanSpecState.get()
        val selected = selectedSymbology.get()?.build()

        // All three parts and a pattern that compiles are needed to build the saved spec. On
        // failure the guard stays false, so the user can retry.
        if (wedgeConfig == null || existingScanSpec == null || selected == null || !patternCompiles) {
            toastManager.showResource(R.string.error_editing_config)
            return
        }
        // The flag is set before the work is queued, so a second tap is ignored until the
        // repository emits the saved config or the save fails.
        saving = true

        disposables.add(Observable.just(Triple(wedgeConfig, existingScanSpec, selected))
                .observeOn(Schedulers.io())
                .map { (currentConfig, currentScanSpec, currentSelected) ->
                    currentScanSpec.transformation = currentSelected
                    // Only the first scan spec is edited and written back; a config shown with a
                    // default spec gets it as its first.
                    val scanSpecs = currentConfig.scanSpecs as MutableList<BarcodeRule>
                    if (scanSpecs.isEmpty()) scanSpecs += currentScanSpec else scanSpecs[0] = currentScanSpec
                    configService.saveConfig(currentConfig)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}) {
                    // The repository refuses a preset (id "0"): the same message, and the user can
                    // retry.
                    saving = false
                    toastManager.showResource(R.string.error_editing_config)
                })
    }

    override fun deleteConfig() {
        // With nothing loaded, the delete is dropped without a message; otherwise removeConfig
        // runs on the io scheduler.
        val wedgeConfig = config.get() ?: return

        disposables.add(Observable.just(wedgeConfig)
                .observeOn(Schedulers.io())
                .map { configService.removeConfig(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // This runs on the main thread after removeConfig returns.
                    keyboardHideRequests.onNext(Unit)
                })
    }

    /**
     * i is read as a CameraSwitchVisibility ordinal, so i = 1 picks the second constant, and an
     * index past the last constant throws ArrayIndexOutOfBoundsException.
     */
    override fun setSuffixLength(i: Int) {
        val config = config.get() ?: return
        config.barcodeScanner.cameraButton.set(
                BarcodeScannerSettings.CameraSwitchVisibility.values()[i])
    }

    override fun setAutoSend(value: Boolean) {
        val config = config.get() ?: return
        // The null-aware calls make a missing barcodeScanner or recognitionSettings a no-op
        // instead of a crash.
        config.barcodeScanner?.recognitionSettings?.setScanOptions(value)
    }

    override fun navigateBack() {
        deleteRequests.onNext(Unit)
    }

    public override fun onResume() {
        super.onResume()
        // The repository stream keeps emitting after the first list, so each save produces a new
        // emission here, and that emission is what clears saving.
        disposables.add(configService.observeConfigs()
                .observeOn(Schedulers.computation())
                .map { configs -> configs.firstOrNull { it.id == configId } ?: throw Exception() }
                .map { configFactory.copyConfig(it, it.id)}
                .map { Pair(it, it.barcodeScanner.recognitionSettings.getSymbologies()) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    // The toast and keyboardHideRequests fire first. onErrorReturn then emits one
                    // empty Config with no symbologies and ends the stream, so the fields below
                    // still get values.
                    toastManager.showResource(R.string.error_opening_config)
                    keyboardHideRequests.onNext(Unit)
                }
                .onErrorReturn { Pair(Config(), mutableMapOf()) }
                .subscribe { (currentConfig, symbology) ->
                    if (saving) {
                        // A pending save counts as done once the repository emits again; this runs
                        // on the main thread, where saveConfig also reads and sets the flag.
                        updateSucceeded.onNext(Unit)
                        saving = false
                    }

                    val scanSpec = currentConfig.scanSpecs.firstOrNull() ?: BarcodeRule()
                    // The builder parses the spec's stored transformation with the injected Gson,
                    // and saveConfig later stores its build() result back as the transformation.
                    val builder = ScanReference.ReferenceBuilder(gson)
                    builder.loadFrom(scanSpec.transformation)

                    config.set(currentConfig)
                    scanSpecState.set(scanSpec)
                    selectedSymbology.set(builder)
                    symbologyAdapter.setSymbologyDetails(symbology)
                })
    }

    override fun exportConfig() {
        val wedgeConfig = config.get()
        if (wedgeConfig != null) {
            // Serialization runs on the computation scheduler with the application component's
            // gsonBuilder rather than the injected gson.
            disposables.add(Observable.just(wedgeConfig)
                    .observeOn(Schedulers.computation())
                    .map { WedgeApplication.appComponent.gsonBuilder.toJson(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { json ->
                        if (!intentUtils.shareText(json)) {
                            toastManager.showResource(R.string.no_application_found_export)
                        }
                    })
        } else {
            toastManager.showResource(R.string.error_exporting_config)
        }
    }

    override fun setPrefixLength(i: Int) {
        val currentConfig = config.get() ?: return
        // Picking the LASER position selects GuiStyle.LASER, which resets the area settings and
        // turns scan options off; every other style clears the area settings instead. An index
        // past the last style throws.
        val currentStyle = GuiStyle.values()[i]
        currentConfig.barcodeScanner.guiStyle.set(currentStyle)

        when (currentStyle) {
            GuiStyle.LASER -> {
                currentConfig.barcodeScanner.recognitionSettings.resetAreaSettings()
                currentConfig.barcodeScanner.recognitionSettings.setScanOptions(false)
            }
            else -> {
                currentConfig.barcodeScanner.recognitionSettings.clearAreaSettings()
            }
        }
    }

    override fun onPatternChanged(value: Editable) {
        val stringVal = value.toString()
        val scanSpec = scanSpecState.get()
        // A pattern on its way, such as "[" before "[0-9]", doesn't compile: the spec keeps its last
        // pattern and saving is refused until the text compiles.
        patternCompiles = try {
            scanSpec?.validation = Pattern.compile(stringVal)
            true
        } catch (e: PatternSyntaxException) {
            false
        }
    }

    override fun setSymbologyPosition(i: Int) {
        val currentConfig = config.get() ?: return
        // i is read as a KeyPress ordinal, so position 0 is the first constant, and an index past
        // the last one throws.
        currentConfig.appendKeyPress.set(KeyPress.values()[i])
    }

    override fun setAppendEnter(value: Boolean) {
        val currentConfig = config.get() ?: return
        // The value is written only when it differs from the current one.
        if (currentConfig.aimAndScan.get() != value) {
            currentConfig.aimAndScan.set(value)
        }
    }

}
