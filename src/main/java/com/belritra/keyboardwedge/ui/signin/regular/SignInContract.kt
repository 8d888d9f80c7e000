/*
 * Defines what the sign-in view model offers the fragment and layout: Rx streams for URLs to open
 * and for trialSignupClicks, observable fields for error, progress and the typed pin, and scanner
 * setup hooks. It also takes in permission and scan callbacks.
 */
package com.belritra.keyboardwedge.ui.signin.regular

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.barcode.BarcodePickerView
import app.barcode.ScanListener
import app.barcode.ScanSettings
import app.permission.PermissionHandler
import app.permission.PermissionViewModel
import io.reactivex.Observable

interface SignInContract : PermissionViewModel, ScanListener, PermissionHandler.PermissionListener {
  val openUrlEvents: Observable<String>
  val trialSignupClicks: Observable<Unit>
  val errorVisibility: ObservableInt
  val errorMessage: ObservableInt
  val progressVisibility: ObservableInt
  val manualPin: ObservableField<String>
  fun setBarcodePicker(barcodePicker: BarcodePickerView)
  fun submitPin()
  fun openTrialSignup()
  fun createSettings(): ScanSettings

  fun openProductDetails()

  /**
   * Scanner states that the presenter requests and publishes.
   */
  public enum class ScanState {
    STOPPED, RUNNING
  }
}
