/*
 * Signs the user in from a deployment QR code or a typed pin by downloading that deployment's
 * configuration, then signals the fragment on success. Scanner start and stop requests flow
 * through stateRequestSubject to a background thread, which blocks on the scanner's callbacks.
 * Observable fields feed progress and error text to the layout, while openUrlEvents and
 * trialSignupClicks carry one-off events to the fragment.
 */
package com.belritra.keyboardwedge.ui.signin.regular

import android.view.View
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.barcode.BarcodePickerView
import app.barcode.ScanSession
import app.barcode.ScanSettings
import app.barcode.StaticValues
import app.permission.BasePermissionViewModel
import app.permission.PermissionHandler
import com.belritra.KeyboardWedge.R
import com.belritra.cloud.ConfigDownloader
import com.belritra.cloud.HttpStatusException
import com.belritra.cloud.TrialExpiredHttpException
import com.belritra.configs.repository.ConfigRepository
import com.belritra.injection.BuildConfig
import com.belritra.keyboardwedge.AppInjector
import com.belritra.keyboardwedge.ui.signin.regular.SignInContract.ScanState
import com.belritra.keyboardwedge.ui.signin.regular.SignInContract.ScanState.RUNNING
import com.belritra.keyboardwedge.ui.signin.regular.SignInContract.ScanState.STOPPED
import com.belritra.recognition.Barcode
import com.belritra.scanning.scanner.ScanController
import com.belritra.scanning.scanner.ScanControllerImpl
import com.belritra.users.UserManager
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import javax.inject.Inject

class SignInPresenter(
  activityComponent: AppInjector,
  private val permissionHandler: PermissionHandler
) : BasePermissionViewModel(), SignInContract {

  @Inject lateinit var buildInfo: BuildConfig
  @Inject lateinit var downloadService: ConfigDownloader
  @Inject lateinit var userService: UserManager
  @Inject lateinit var configRepository: ConfigRepository

  private lateinit var barcodeScanner: ScanController

  /**
   * Makes requestPermission show the camera prompt at most once per presenter, so after a denial
   * the prompt is not shown again.
   */
  private var permissionRequested = false

  override val progressVisibility = ObservableInt(View.GONE)
  override val manualPin = ObservableField<String>()
  override val errorVisibility = ObservableInt(View.GONE)
  override val errorMessage = ObservableInt(R.string.empty)

  private val scanStateSubject = BehaviorSubject.createDefault(STOPPED)
  /**
   * This is a BehaviorSubject, so the latest request is replayed on subscribe. An example is the
   * RUNNING that onResume emits through onPermissionGranted just before it subscribes.
   */
  private val stateRequestSubject = BehaviorSubject.createDefault(STOPPED)

  override val trialSignupClicks = PublishSubject.create<Unit>()!!
  override val openUrlEvents = PublishSubject.create<String>()!!

  private val deploymentUrlPattern: Pattern = Pattern.compile("(.+)/api/public/wedge_deployments/(.+)")

  init {
    activityComponent.injectSignIn(this)
    // buildInfo is lateinit, so injection has to come first.
    StaticValues.setFirstValue(buildInfo.token)
  }

  override fun isLoading() = isReady()

  override fun isReady() = progressVisibility.get() == View.VISIBLE

  /**
   * Default settings with QR enabled, including color-inverted codes.
   */
  override fun createSettings() = ScanSettings.createDefault().apply {
    getSymbologySettings(Barcode.symbologyQr).apply {
      setEnabled(true)
      setColorInvertedEnabled(true)
    }
  }

  override fun openTrialSignup() {
    openUrlEvents.onNext("https://ssl.company.example/customers/new?p=wedge-trial")
  }

  private val hasPermission get() = permissionHandler.hasCameraPermission()

  private fun requestPermission() {
    if (permissionRequested) return
    permissionRequested = true
    permissionHandler.requestCameraPermission(this)
  }

  override fun onPermissionGranted() {
    stateRequestSubject.onNext(RUNNING)
  }

  override fun onPermissionDenied() {
    // Do nothing
  }

  override fun onResume() {
    super.onResume()
    if (hasPermission) {
      onPermissionGranted()
    } else {
      requestPermission()
    }
    // Each request runs setScanState on a new thread because that call can block for up to 4
    // seconds. Disposing the subscription stops the scanner, and errors are dropped.
    disposables.addAll(
        stateRequestSubject.observeOn(Schedulers.newThread())
            .doOnDispose(Action { setScanState(STOPPED) })
            .subscribe(this@SignInPresenter::setScanState, IgnoreErrorConsumer)
    )
  }

  override fun submitPin() {
    // The typed pin is used as the deployment id, and a null pin is sent as an empty string.
    verifyAndSignIn(BuildConfig.server("https://ssl.company.example"), manualPin.get() ?: "")
  }

  override fun openProductDetails() {
    openUrlEvents.onNext("https://www.company.example/products/barcode-scanner/keyboard-wedge-details")
  }

  /**
   * Blocks its thread until the scanner's callback fires or 4 seconds pass. A timeout or interrupt
   * is ignored, and the state is published either way.
   */
  private fun setScanState(state: ScanState) {
    val latch = CountDownLatch(1)
    when (state) {
      STOPPED -> barcodeScanner.stopScanning { latch.countDown() }
      RUNNING -> barcodeScanner.setActiveWithCallback(
          false
      ) { latch.countDown() }
    }
    // Wait for scanner to start/stop
    scanStateSubject.onNext(state)
    try {
      latch.await(4, TimeUnit.SECONDS)
    } catch (e: InterruptedException) {
    }
  }

  override fun setBarcodePicker(barcodePicker: BarcodePickerView) {
    val scanController = ScanControllerImpl(barcodePicker)
    scanController.setDidScanListener { session -> onScan(session) }
    barcodeScanner = scanController
  }

  override fun onScan(session: ScanSession?) {
    if (session == null) {
      return
    }
    val codes = session.results
    if (codes.isNullOrEmpty()) {
      return
    }
    // Only the first result of a session is used.
    val result = session.results[0]
    // For example, data x/api/public/wedge_deployments/y gives base URL x and deployment id y. The
    // first group is greedy, so it extends to the last occurrence of that path.
    val matcher = deploymentUrlPattern.matcher((result as Barcode).data)
    if (matcher.matches() && matcher.groupCount() > 1) {
      // A match ends the session and stops scanning before sign-in starts.
      session.finish()
      stateRequestSubject.onNext(STOPPED)
      val baseUrl = matcher.group(1)
      val uuid = matcher.group(2)
      verifyAndSignIn(baseUrl, uuid)
      return
    }
    // A code that does not match shows the invalid-code error and leaves scanning running, so
    // another code can be tried.
    errorMessage.set(R.string.sign_in_invalid_code)
    errorVisibility.set(View.VISIBLE)
  }

  private fun verifyAndSignIn(baseUrl: String, deploymentId: String) {
    errorVisibility.set(View.GONE)
    progressVisibility.set(View.VISIBLE)
    // Read once, before the download starts. Success emits trialSignupClicks only if an active
    // user exists and its state was true.
    val userHasBeenValid = userService.active?.activeState?.get() ?: false
    // After a successful download, a 2 second delay passes before the result is handled on the
    // main thread.
    val delay = Completable.complete().delay(2L, TimeUnit.SECONDS)
    disposables.add(
        downloadService.downloadConfigs(
            baseUrl,
            deploymentId,
            true
        )
            .andThen(delay)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                  // On success, progress stays visible.
                  if (userHasBeenValid) {
                    trialSignupClicks.onNext(Unit)
                  }
                }
            ) {
              // On failure, the error is shown, progress is hidden and scanning is requested again
              // so the user can retry.
              it.printStackTrace()
              showErrorFor(it)
              progressVisibility.set(View.GONE)
              stateRequestSubject.onNext(RUNNING)
            }
    )
  }

  private fun showErrorFor(throwable: Throwable) {
    // Trial expiry is checked before the general HTTP status case.
    if (throwable is TrialExpiredHttpException) {
      errorMessage.set(R.string.trial_expired_error_message)
    } else if (throwable is HttpStatusException) {
      val statusCode = (throwable as HttpStatusException).getStatusCode()
      // Any status outside 500..599 counts as a bad code. For example, 404 shows invalid code and
      // 503 shows server issues.
      if (500 > statusCode || 599 < statusCode) {
        errorMessage.set(R.string.sign_in_invalid_code)
      } else {
        // Server issues
        errorMessage.set(R.string.sign_in_server_issues)
      }
    } else {
      // Any other failure, such as a network error, is reported as a connection failure.
      errorMessage.set(R.string.sign_in_connection_failed)
    }
    errorVisibility.set(View.VISIBLE)
  }

  /**
   * Serves as the error handler for the scan-state subscription, so failures are dropped instead
   * of reaching RxJava's default error handling.
   */
  private object IgnoreErrorConsumer : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(t: Throwable) {
    }
  }
}
