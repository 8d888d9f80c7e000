/*
 * Drives a camera barcode-scanning screen. It loads a Config and combines it with three user
 * toggles to produce recognition settings, UI state and observable view bindings, and it picks the
 * ScanMode that a ScanModeController runs on the scanner. Every toggle change follows the same
 * order: flip the toggle, rebuild the view state and push settings to the scanner, rebuild the
 * scan mode, then set the desired scan state. On resume it wires the scanner and controller
 * streams to the bindings, the tracking overlay and the list adapter, and adds a timeout that ends
 * forward case scanning with an empty result. Whichever result arrives first is copied to the
 * clipboard and emitted once on resultStream.
 */
package com.belritra.scanning.ui.control

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.View

import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import androidx.databinding.ObservableInt

import app.barcode.LocationConfig
import app.barcode.ScanSettings
import app.barcode.ScanSettingsHolder
import app.barcode.StaticValues
import app.permission.BasePermissionViewModel
import app.permission.PermissionHandler

import com.belritra.configs.BarcodeScannerSettings
import com.belritra.configs.CaseSettings
import com.belritra.configs.Config
import com.belritra.configs.repository.ConfigRepository
import com.belritra.configs.serialization.BarcodeRule
import com.belritra.injection.BuildConfig
import com.belritra.scanning.BarcodeBuffer
import com.belritra.scanning.ScanWedge
import com.belritra.scanning.di.OverlayCallback
import com.belritra.scanning.mode.BasicScanMode
import com.belritra.scanning.mode.ImageCaptureScanMode
import com.belritra.scanning.mode.ScanMode
import com.belritra.scanning.mode.ScanModeController
import com.belritra.scanning.mode.SeparatedScanMode
import com.belritra.scanning.mode.SingleScanMode
import com.belritra.scanning.mode.TrackingScanMode
import com.belritra.scanning.scanner.ScanController
import com.belritra.scanning.scanner.StateBasedBarcodeScanner
import com.belritra.scanning.scanner.StateBasedBarcodeScanner.ScanState
import com.belritra.scanning.scanner.StateBasedBarcodeScannerImpl
import com.belritra.scanning.ui.control.ScanView.UiState
import com.belritra.scanning.ui.matrixscan.TrackingViewModel
import com.belritra.users.UserManager
import com.belritra.utils.ResourceReader
import com.belritra.utils.storage.DisplayInfo

import io.reactivex.Observable
import io.reactivex.functions.Predicate
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

class ScanViewModel(
    activityComponent: OverlayCallback,
    private val trackingOverlayViewModel: TrackingViewModel,
    private val permissionHandler: PermissionHandler,
    scannerCreation: (() -> ScanController),
    configId: String?,
    rect: Rect?
) : BasePermissionViewModel(), ScanView {

    /**
     * These are read during init, so they must be assigned by the time
     * activityComponent.onOverlayEvent(this) returns; otherwise the first read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var buildInfo: BuildConfig
    lateinit var resResolver: ResourceReader
    lateinit var userService: UserManager
    lateinit var configService: ConfigRepository
    lateinit var uiDimensions: DisplayInfo
    lateinit var scanPreferences: ScanWedge
    lateinit var clipboardManager: ClipboardManager

    /**
     * Ensures requestCameraAccess asks at most once per instance, even though onResume calls it on
     * every resume without permission.
     */
    private var permissionRequested = false

    /**
     * Backed by a BehaviorSubject seeded with a default UiState, so a new subscriber gets the
     * latest state at once.
     */
    override val uiStateStream: BehaviorSubject<UiState>
        get() = stateSubject

    /**
     * Backed by a PublishSubject, so subscribers attached after deliverResult emits do not receive
     * the result.
     */
    override val resultStream: PublishSubject<BarcodeBuffer>
        get() = scanResults

    override val previewImage: ObservableField<BitmapDrawable> = ObservableField()

    override val hintBinding: ObservableInt = ObservableInt(0)
    /**
     * Start from the left and top of the optional rect, or 0 when no rect is passed.
     */
    override val cameraSwitchBinding: ObservableInt = ObservableInt(rect?.left ?: 0)
    override val overlayBinding: ObservableInt = ObservableInt(rect?.top ?: 0)

    override val torchBinding: ObservableInt = ObservableInt(View.GONE)
    override val footerBinding: ObservableInt = ObservableInt(View.GONE)
    override val progressBinding: ObservableInt = ObservableInt(View.VISIBLE)
    override val beepBinding: ObservableInt = ObservableInt(View.GONE)
    override val torchIconResource: ObservableFloat = ObservableFloat(1f)

    override val labelBinding: ObservableInt = ObservableInt(View.VISIBLE)
    override val counterBinding: ObservableInt = ObservableInt(View.GONE)
    override val vibrateBinding: ObservableInt = ObservableInt(View.GONE)
    override val cameraIconResource: ObservableFloat = ObservableFloat(0.4f)
    override val guiBinding: ObservableInt = ObservableInt(View.GONE)
    override val titleBinding: ObservableInt = ObservableInt(View.GONE)
    /**
     * Set in updateViewState: 0.9 while the case toggle is active, 0.4 otherwise.
     */
    val batchAlpha: ObservableFloat = ObservableFloat(0.4f)
    override val resultBinding: ObservableInt = ObservableInt(View.VISIBLE)

    override val barcodeAdapter: BarcodeListAdapter = BarcodeListAdapter()

    private val stateSubject: BehaviorSubject<UiState> = BehaviorSubject.createDefault(UiState())
    private val scanResults: PublishSubject<BarcodeBuffer> = PublishSubject.create()
    private val config: Config
    private val statusBarHeight: Int

    val scanner: StateBasedBarcodeScanner
    // 1 while scanning forward in case mode, 2 once switched to manual scanning
    private var caseMode = 1
    private val scanController: ScanModeController
    /**
     * Flipped once by deliverResult and never cleared, so at most one result leaves this instance.
     */
    private var resultDelivered = AtomicBoolean(false)

    private val singleScanMode: Toggle
    private val caseScanMode: Toggle
    private val continuousScanMode: Toggle

    init {
        // Must run first: uiDimensions and the other lateinit fields read from here on are not
        // assigned anywhere else in this class.
        activityComponent.onOverlayEvent(this)
        this.statusBarHeight = uiDimensions.statusBarHeight

        val loadedConfig = configService.getConfig(configId)
        config = if (loadedConfig != null) loadedConfig else Config()
        // Example: modes containing only DOWNWARD give 2, so case scanning starts in manual; any
        // mode set that includes FORWARD gives 1.
        caseMode = determineCaseMode(config)
        // Release builds take the active user's license key, which is null when no user is active;
        // other builds take the token from buildInfo. The value is set before the scanner is
        // created.
        StaticValues.setFirstValue(resolveLicenseKey())

        scanner = StateBasedBarcodeScannerImpl(scannerCreation())

        singleScanMode = AimAndScanToggle(scanPreferences, config)
        caseScanMode = CodeSelectionToggle(scanPreferences, config)
        continuousScanMode = ContinuousModeToggle(scanPreferences, config)
        Toggle.ToggleGroup(listOf(singleScanMode, caseScanMode, continuousScanMode))

        // Needs the three toggles and the scanner already assigned. It runs before scanController
        // exists, which works because it never touches the controller.
        updateViewState()

        // allow case-specific rules if configured
        val rules = if (config.caseSettings.initialized && !config.caseSettings.scanSpecs.isEmpty()) {
            config.caseSettings.scanSpecs
        } else {
            config.scanSpecs
        }

        // Case-specific rules apply only to this first mode; every later rebuild (resetScanMode,
        // hideSwitchCamera) uses config.scanSpecs.
        val initialScanMode = buildScanMode(rules)

        scanController = ScanModeController(scanner, initialScanMode)
        barcodeAdapter.observeScanMode(scanController.scanMode)
    }

    override fun resetViewfinder() {
        // Despite its name, this flips the continuous toggle. updateViewState runs before the
        // rebuild, so setRecognitionSettings has already been called with the new toggle state
        // when buildScanMode consults getRecognitionSettings.
        continuousScanMode.setActive(!continuousScanMode.isActive)
        updateViewState()
        resetScanMode()
        updateScanState()
    }

    override fun onTorchToggled() {
        // Flips the case toggle. That toggle forces matrix scanning in buildScanSettings and turns
        // scanner feedback off in updateViewState.
        caseScanMode.setActive(!caseScanMode.isActive)
        updateViewState()
        resetScanMode()
        updateScanState()
    }

    /**
     * Switching to manual (caseMode 2) stops the timeout subscription from delivering, and the
     * mode is rebuilt with the general rules instead of the case rules; the list follows it.
     */
    override fun hideSwitchCamera() {
        // Nothing in this class sets caseMode back to 1, so the switch to manual lasts for this
        // instance.
        caseMode = 2
        updateViewState()
        applyScanMode(config.scanSpecs)
    }

    override val uiState: UiState
        get() = uiStateStream.value ?: UiState()

    override fun toggleSingleScanMode() {
        // While this toggle is active, updateScanState asks for PAUSED instead of RUNNING.
        singleScanMode.setActive(!singleScanMode.isActive)
        updateViewState()
        resetScanMode()
        updateScanState()
    }

    override fun onPermissionGranted() {
        updateScanState()
    }

    override fun onPermissionDenied() {
    }

    override fun stopScanning() {
        guiBinding.set(View.GONE)
        scanController.requestFinalFrame()
    }

    override fun pauseScanning() {
        scanController.reset()
    }

    override fun startScanning() {
        footerBinding.set(View.GONE)
        scanner.setDesiredScanState(ScanState.RUNNING)
    }

    /**
     * Hides the view driven by processingSubject and tells the controller to finish.
     */
    override fun showHint() {
        torchBinding.set(View.GONE)
        scanController.finish()
    }

    override fun onPause() {
        super.onPause()
        scanner.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Permission is checked on every resume, but the request is made only once (see
        // permissionRequested). After a denial, later resumes neither request again nor start
        // scanning.
        if (hasCameraPermission()) {
            onPermissionGranted()
        } else {
            requestCameraAccess()
        }
        // The predicates below run on each emission, so they see the current caseMode and config,
        // not the values at subscription time.
        scanner.bindSubscriptions(disposables)
        // In forward case mode, each RUNNING state starts a timer of caseSettings.timeout ms, and
        // switchMap drops the previous timer. Non-RUNNING states are filtered out first, so they
        // do not cancel a timer. The second caseMode check drops a timer that fires after
        // hideSwitchCamera. Example: with a timeout of 5000, RUNNING at 0 ms and a manual switch
        // at 3000 ms, nothing is delivered at 5000 ms.
        disposables.addAll(
                scanner.getScanState()
                        .filter { config.caseSettings.initialized && caseMode == 1 }
                        .filter(RunningStateFilter)
                        .switchMap { Observable.timer(config.caseSettings.timeout, TimeUnit.MILLISECONDS) }
                        .filter { caseMode == 1 }
                        .subscribe {
                            // An empty, reset buffer marks the timeout. It still goes through
                            // deliverResult, so it is emitted only if no scan result came first.
                            val result = BarcodeBuffer()
                            result.reset()
                            deliverResult(result)
                        },

                scanner.getScanState()
                        .filter(RunningStateCheck)
                        .subscribe {
                            // Re-applied on each RUNNING state, using the torchEnabledDefault of
                            // the latest UiState.
                            scanner.setScanningEnabled(uiState.torchEnabledDefault)
                        },

                scanController.frameSubject.subscribe {
                    // A null value clears the preview image.
                    val frame = it.value
                    if (frame != null) {
                        previewImage.set(resResolver.toDrawable(frame))
                    } else {
                        previewImage.set(null)
                    }
                },

                scanController.trackedCodesSubject.subscribe {
                    trackingOverlayViewModel.updateTrackedCodes(it.first, it.second)
                },

                scanController.processingSubject.subscribe {
                    // The processing flag shows or hides the view bound to torchBinding.
                    torchBinding.set(if (it) View.VISIBLE else View.GONE)
                },

                scanController.scanResultSubject.subscribe {
                    deliverResult(it)
                },

                trackingOverlayViewModel.tapEvents.subscribe {
                    scanController.onCodeSelected(it)
                },

                barcodeAdapter.removeSubject.subscribe {
                    scanController.setMaxCodes(it)
                }
        )
    }

    private fun resetScanMode() {
        // re-initialize the scan mode with the configured rules
        applyScanMode(config.scanSpecs)
    }

    /**
     * Build and apply scan mode with the given [rules].
     */
    private fun applyScanMode(rules: List<BarcodeRule>) {
        val newScanMode = buildScanMode(rules)
        // activate the new mode
        scanController.scanMode = newScanMode
        // let the list follow the new mode
        barcodeAdapter.observeScanMode(newScanMode)
    }

    /**
     * The first active toggle wins, checked in the order single, case, continuous. With none
     * active, the matrix-scan flag of the scanner's current settings selects ImageCaptureScanMode,
     * otherwise SingleScanMode. A missing separator becomes an empty string.
     */
    private fun buildScanMode(rules: List<BarcodeRule>): ScanMode =
        when {
            singleScanMode.isActive -> BasicScanMode(rules)
            caseScanMode.isActive -> TrackingScanMode(rules)
            continuousScanMode.isActive -> SeparatedScanMode(rules, config.continuousScanning.separator.get() ?: "")
            scanner.getRecognitionSettings().matrixScanEnabled -> ImageCaptureScanMode(rules)
            else -> SingleScanMode(rules)
        }

    /**
     * Without camera permission nothing is requested; onPermissionGranted calls this again later.
     */
    private fun updateScanState() {
        if (hasCameraPermission()) {
            scanner.setDesiredScanState(if (singleScanMode.isActive) {
                ScanState.PAUSED
            } else {
                ScanState.RUNNING
            })
        }
    }

    private fun updateViewState() {
        val settings: ScanSettings = buildScanSettings(config)

        // True only in forward case mode; false after hideSwitchCamera or when case settings are
        // not initialized.
        val isCaseMode = config.caseSettings.initialized && caseMode == 1

        torchIconResource.set(when {
            isCaseMode -> 0f
            else -> 1f
        })

        // track the vertical space already used (dp) to place other overlays below
        var controlOffsetDp = (15 + uiDimensions.pxToDp(statusBarHeight))

        val configuredUi = config.barcodeScanner
        // Case mode forces the torch default on. The torch button is enabled whenever the torch
        // default is on or the button is configured.
        val torchDefault = isCaseMode || configuredUi.torchEnabled.get()

        val dimension: Array<Float>? = configuredUi.viewfinderDimension
        // update general scanning UI settings
        val newUiState = UiState(
                guiStyle = resolveGuiStyle(configuredUi.guiStyle.get(), settings),
                viewfinderDimension = dimension?.toList(),
                torchButtonEnabled = torchDefault || configuredUi.torchButton.get(),
                torchEnabledDefault = torchDefault,
                cameraSwitchVisibility = cameraSwitchToInt(configuredUi.cameraButton.get()),
                torchButtonTopMargin = controlOffsetDp,
                cameraSwitchButtonTopMargin = controlOffsetDp,
                beepEnabled = configuredUi.beepEnabled.get(),
                vibrateEnabled = configuredUi.vibrateEnabled.get()
        )
        // Both top margins take the base offset (15 dp plus the status bar height), because they
        // are read before the +55 steps below.
        stateSubject.onNext(newUiState)

        if (configuredUi.cameraButton.get() == BarcodeScannerSettings.CameraSwitchVisibility.ALWAYS
                || isTabletCameraSwitch(configuredUi.cameraButton.get()))
            // allow control/footer to shift down below the camera-switch
            controlOffsetDp += 55
        // Each visible control row adds 55 dp. Example: if pxToDp gives 24, the base is 39. An
        // ALWAYS camera switch raises it to 94, where progressBinding goes. A togglable single
        // mode adds 55 more, so hint and label sit at 149 dp, converted to px.
        if (singleScanMode.canToggle()) {
            progressBinding.set(uiDimensions.dpToPxInt(controlOffsetDp))
            titleBinding.set(View.VISIBLE)
            cameraIconResource.set(if (singleScanMode.isActive) 0.9f else 0.4f)
            controlOffsetDp += 55
        } else {
            titleBinding.set(View.GONE)
        }
        hintBinding.set(uiDimensions.dpToPxInt(controlOffsetDp))

        // Shown when the case toggle can be toggled; it may be hidden again below while continuous
        // mode is active.
        beepBinding.set(if (caseScanMode.canToggle()) View.VISIBLE else View.GONE)

        batchAlpha.set(if (!caseScanMode.isActive) 0.4f else 0.9f)

        resultBinding.set(
                if (isCaseMode && config.caseSettings.modes.contains(CaseSettings.Mode.DOWNWARD))
                    View.VISIBLE else View.GONE
        )

        footerBinding.set(
                if (singleScanMode.isActive) View.VISIBLE else View.GONE
        )

        guiBinding.set(
                if (caseScanMode.isActive) View.VISIBLE else View.GONE
        )

        // handle continuous-mode display
        counterBinding.set(
            if (continuousScanMode.isActive) View.VISIBLE else View.GONE
        )
        // This block comes after the other bindings because it overrides the title, beep and
        // vibrate values set above; vibrateBinding only becomes visible here.
        if (continuousScanMode.canToggle()) {
            labelBinding.set(uiDimensions.dpToPxInt(controlOffsetDp))
            if (continuousScanMode.isActive) {
                // hide the other primary buttons while continuous mode is active
                titleBinding.set(View.GONE)
                beepBinding.set(View.GONE)
                vibrateBinding.set(View.GONE)
            } else {
                vibrateBinding.set(View.VISIBLE)
            }
        }

        // Pushed last, so the scanner gets the same settings used for guiStyle above. Scanner
        // feedback is off while the case toggle is active.
        scanner.setRecognitionSettings(settings)
        scanner.setFeedbackEnabled(!caseScanMode.isActive)
    }

    /**
     * @return true for tablet-devices configured with [BarcodeScannerSettings.CameraSwitchVisibility.TABLET_ONLY]
     */
    private fun isTabletCameraSwitch(cameraSwitchVisibility: BarcodeScannerSettings.CameraSwitchVisibility?) =
            cameraSwitchVisibility == BarcodeScannerSettings.CameraSwitchVisibility.TABLET_ONLY && uiDimensions.isTablet

    /**
     * Copies the base map so putAll does not change the config's maps. Overlay keys replace base
     * keys; for example, base {a:1} with aim-and-scan {a:2} gives a=2. Only the first active of
     * single and continuous is merged.
     */
    private fun buildScanSettings(config: Config): ScanSettings {
        val settingsSource: MutableMap<String, Any> = selectSettingsMap(config).toMutableMap()
        when {
            singleScanMode.isActive -> {
                settingsSource.putAll(config.aimAndScanRecognitionSettings)
            }
            continuousScanMode.isActive -> {
                settingsSource.putAll(config.continuousScanning.recognitionSettings)
            }
        }

        val settings = parseScanSettings(JSONObject(settingsSource))

        // Applied after parsing, so these fixed values override anything from the maps.
        if (caseScanMode.isActive) {
            // fixed matrix scan settings for this mode
            settings.matrixScanEnabled = true
            settings.recognizerLocationCount = 10
            settings.portraitAreaSettings = LocationConfig()
            settings.landscapeAreaSettings = LocationConfig()
        }
        // Code rejection is enabled in every mode.
        settings.codeRejectionEnabled = true
        return settings
    }

    private fun determineCaseMode(config: Config) =
            if (!config.caseSettings.modes.contains(CaseSettings.Mode.FORWARD) &&
                    config.caseSettings.modes.contains(CaseSettings.Mode.DOWNWARD))
                2
            else
                1

    private fun selectSettingsMap(config: Config): Map<String, Any> {
        val caseSettings = config.caseSettings
        // Case recognition settings apply only in forward case mode and only when not empty;
        // otherwise the general scanner settings are used.
        return if (caseSettings.initialized && caseMode == 1 && !caseSettings.recognitionSettings.isEmpty())
            caseSettings.recognitionSettings
        else
            config.barcodeScanner.recognitionSettings
    }

    private fun parseScanSettings(json: JSONObject): ScanSettings =
            if (config.caseSettings.initialized)
                /**
                 * With case settings present, the holder yields the settings for the current
                 * caseMode, 1 or 2.
                 */
                ScanSettingsHolder.fromJson(json).getSettings(caseMode)
            else
                ScanSettings.fromJson(json)

    private fun hasCameraPermission() =
            permissionHandler.hasCameraPermission()

    private fun requestCameraAccess() {
        if (!permissionRequested) {
            permissionRequested = true
            permissionHandler.requestCameraPermission(this)
        }
    }

    private fun deliverResult(result: BarcodeBuffer) {
        // compareAndSet lets only the first caller through, whether the timeout or a scan result,
        // even if the two arrive on different threads.
        if (resultDelivered.compareAndSet(false, true)) {
            copyBarcodeToClipboard(result)
            resultStream.onNext(result)
        }
    }

    private fun copyBarcodeToClipboard(barcodeBuffer: BarcodeBuffer) {
        // Runs only with exactly one node path. The transformed data serves as both the label and
        // the text of the clip.
        if (config.nodePaths.size == 1) {
            val firstPath = config.nodePaths[0]
            val transformed = firstPath.actionData.transformer.transform(barcodeBuffer.toPayloads(config))
            val clip = ClipData.newPlainText(transformed.data, transformed.data)
            clipboardManager.setPrimaryClip(clip)
        }
    }

    private fun resolveLicenseKey(): String? {
        return if (buildInfo.isRelease) {
            userService.active?.licenseKey
        } else {
            buildInfo.token
        }
    }

    private fun resolveGuiStyle(guiStyle: BarcodeScannerSettings.GuiStyle?, settings: ScanSettings) = when {
        // Single mode uses style 1, the same value as LASER. Matrix scanning, which the case
        // toggle also forces, gives 2 before the configured style is consulted.
        singleScanMode.isActive -> 1
        settings.matrixScanEnabled -> 2
        else -> guiStyleToInt(guiStyle)
    }

    /**
     * translate from configured gui style to integer value
     */
    private fun guiStyleToInt(guiStyle: BarcodeScannerSettings.GuiStyle?) =
            when (guiStyle) {
                BarcodeScannerSettings.GuiStyle.LASER -> 1
                BarcodeScannerSettings.GuiStyle.LOCATIONS_ONLY -> 4
                // MATRIX_SCAN and NONE share the value 2; a null style counts as DEFAULT.
                BarcodeScannerSettings.GuiStyle.MATRIX_SCAN,
                BarcodeScannerSettings.GuiStyle.NONE -> 2
                // default
                BarcodeScannerSettings.GuiStyle.DEFAULT, null -> 0
            }

    /**
     * translate from configured flags to integer values
     */
    private fun cameraSwitchToInt(cameraSwitchVisibility: BarcodeScannerSettings.CameraSwitchVisibility?) =
            when (cameraSwitchVisibility) {
                // A null setting counts as NEVER. Whether TABLET_ONLY also moves the offsets is
                // decided separately by isTabletCameraSwitch.
                BarcodeScannerSettings.CameraSwitchVisibility.TABLET_ONLY -> 1
                BarcodeScannerSettings.CameraSwitchVisibility.ALWAYS -> 2
                // default
                BarcodeScannerSettings.CameraSwitchVisibility.NEVER, null -> 0
            }

    /**
     * Lets only RUNNING states start the case-mode timeout in onResume.
     */
    private object RunningStateFilter : Predicate<ScanState> {

        @Throws(Exception::class)
        override fun test(state: ScanState) = state == ScanState.RUNNING
    }

    /**
     * Lets only RUNNING states re-apply setScanningEnabled in onResume.
     */
    private object RunningStateCheck : Predicate<ScanState> {

        @Throws(Exception::class)
        override fun test(state: ScanState) = state == ScanState.RUNNING
    }
}
