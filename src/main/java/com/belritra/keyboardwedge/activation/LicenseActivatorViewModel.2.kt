package com.belritra.keyboardwedge.activation

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.CountDownTimer
import androidx.annotation.StringRes
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.permission.BasePermissionViewModel
import app.permission.PermissionHandler
import com.belritra.KeyboardWedge.R
import com.belritra.keyboardwedge.AppInjector
import com.belritra.keyboardwedge.preferences.InjectionConfig
import com.belritra.oem.WedgeConfigReader
import com.belritra.recognition.Barcode
import com.belritra.recognition.BarcodeScanner
import com.belritra.recognition.ImageDescription
import com.belritra.recognition.RecognitionContext
import com.belritra.recognition.ScannerSettings
import com.belritra.utils.ResourceReader
import com.belritra.utils.extensions.getBytes
import com.belritra.utils.storage.DisplayInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * Statuses are published through the getters below, under names that differ from the fields:
 * binding is scanning, errorBinding is success, licenseKey is timerText.
 */
class LicenseActivatorViewModel2
constructor(activityComponent: AppInjector,
            private val permissionHandler: PermissionHandler) :
        BasePermissionViewModel(),
        LicenseActivatorViewModel {

    @Inject lateinit var uiDimensions: DisplayInfo
    @Inject lateinit var resResolver: ResourceReader
    @Inject lateinit var activationRepository: InjectionConfig
    @Inject lateinit var applicationContext: Context
    @Inject lateinit var oemHelper: WedgeConfigReader

    private val scanning = ObservableBoolean(false)
    private val success = ObservableBoolean(false)
    private val timerText = ObservableField<String>()
    val error = ObservableBoolean(false)

    private class FinalActivationData(val recognitionContext: RecognitionContext,
                                      val imageData: ByteArray,
                                      val imageDescription: ImageDescription)

    // Shows the remaining activation time and fails the activation once it runs out
    private val timer = object : CountDownTimer(120000, 100) {
        override fun onFinish() {
            showErrorResId(R.string.license_activator_failed_timeout)
        }
        override fun onTick(l: Long) {
            // Example: l = 83500 gives min 1 and sec 23, shown as "01 min, 23 sec".
            val sec = (l / 1000).toInt() % 60
            val min = (l / (1000 * 60) % 60).toInt()
            val r = String.format("%02d min, %02d sec", min, sec)
            licenseKey.set(r)
        }
    }

    override val binding: ObservableBoolean get() = scanning
    override val licenseService: DisplayInfo get() = uiDimensions
    override val licenseKey: ObservableField<String> get() = timerText
    override val errorBinding: ObservableBoolean get() = success
    override val activationResults: PublishSubject<ActivationResult> get() = results
    private val results = PublishSubject.create<ActivationResult>()

    init {
        activityComponent.injectLicenseActivator(this)
    }

    private fun stopTimer() {
        timer.cancel()
        licenseKey.set("")
    }

    private fun startScanning() {
        binding.set(true)
        error.set(false)
        startTimer()
    }

    private fun finishWithSuccess() {
        binding.set(false)
        error.set(false)
        // errorBinding is the success flag, so onResume stops calling checkLicense after this.
        errorBinding.set(true)
        stopTimer()
        activationResults.onNext(ActivationResult.success())
    }

    private fun startTimer() {
        // Cancelling first makes a restart count down from the full two minutes again.
        stopTimer()
        timer.start()
    }

    private fun finishWithError(errorMessage: String) {
        binding.set(false)
        // Once set, onResume no longer calls checkLicense, so failures are not retried on resume.
        error.set(true)
        stopTimer()
        activationResults.onNext(ActivationResult.failure(errorMessage))
    }

    private fun showErrorResId(@StringRes id: Int) {
        finishWithError(resResolver.getString(id))
    }

    fun checkLicense() {
        val hasReadFile = oemHelper.hasConfigFile()
        val hasReadPermission = permissionHandler.hasStoragePermission()
        val licenseText = oemHelper.readLicenseKey()
        // The reasons are reported in this order: missing file, then missing permission, then
        // missing key. A null key is only reported once the file and the permission are both
        // present.
        if (!hasReadFile) {
            showErrorResId(R.string.license_activator_failed_no_license_file)
        } else if (!hasReadPermission) {
            showErrorResId(R.string.license_activator_failed_no_permissions)
        } else if (licenseText == null) {
            showErrorResId(R.string.license_activator_failed_no_license)
        } else {
            startScanning()
            startActivation(licenseText)
        }
    }

    override fun onResume() {
        super.onResume()
        // Starts a check only while neither success nor error has been reached.
        if (!errorBinding.get() && !error.get()) {
            checkLicense()
        }
    }

    private fun startActivation(licenseKey: String) {
        val recognitionContext = RecognitionContext.createSimple(applicationContext,
                                                                 licenseKey,
                                                                 applicationContext.filesDir)
        val disposable = disposables
        // The chain decodes the bundled image and then scans it. The handler receives true only
        // when exactly one code was recognized.
        disposable.add(
                Observable.just(RawActivationData(recognitionContext, applicationContext.resources))
                        .subscribeOn(Schedulers.computation())
                        .map(KotlinFunctionAdapter(::mapToFinalActivationData))
                        .map(KotlinFunctionAdapter(::tryToProcessFrame))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                Consumer { success ->
                                        if (success) {
                                            finishWithSuccess()
                                        } else {
                                            showErrorResId(R.string.license_activator_failed_no_code)
                                        }
                                },
                                Consumer { error ->
                                        finishWithError(error.message ?: error.javaClass.simpleName)
                                }
                        )
        )
    }

    private fun createImageDescription(bitmap: Bitmap) =
            ImageDescription().apply {
                setLayout(ImageDescription.layoutRgba8u)
                width = bitmap.width
                height = bitmap.height
                // The memory size is the bitmap's byte count, handed to processFrame together with
                // the bytes.
                setMemorySize(bitmap.byteCount)
            }

    private data class RawActivationData(val recognitionContext: RecognitionContext,
                                         val resources: Resources,
                                         val resourceToScan: Int = R.drawable.qr_code)

    private fun mapToFinalActivationData(rawData: RawActivationData) = rawData.run {
        val bitmap = BitmapFactory.decodeResource(resources, resourceToScan)
        /**
         * The bytes and the description are read before recycle, which frees the bitmap's pixels.
         */
        val returnValue = FinalActivationData(recognitionContext,
                                              bitmap.getBytes(),
                                              createImageDescription(bitmap))
        bitmap.recycle()
        returnValue
    }

    private fun tryToProcessFrame(finalData: FinalActivationData) = finalData.run {
        val recognitionContext = recognitionContext
        // Starts from no symbologies and enables only QR, so no other code type is counted.
        val activationScannerSettings = ScannerSettings.fromPreset(ScannerSettings.presetNone)
        activationScannerSettings.setSymbologyEnabled(Barcode.symbologyQr, true)
        // The scanner is created on the context before the frame sequence starts, and its session
        // collects the results.
        val barcodeScanner = BarcodeScanner.create(recognitionContext, activationScannerSettings)
        recognitionContext.startFrameSequence()
        recognitionContext.processFrame(imageDescription, imageData)
        val session = barcodeScanner.session
        // Zero or several recognized codes both count as failure.
        session.allRecognizedCodes.size == 1
    }

    class ActivationResult private constructor(val success: Boolean,
                                               val errorMessage: String?) {
        companion object {
            fun success() = ActivationResult(true, null)
            fun failure(errorMsg: String) = ActivationResult(false, errorMsg)
        }
    }

    companion object
}
