/*
 * Hosts the sign-in screen. It creates the presenter, binds it to the layout and builds the
 * barcode picker from the presenter's settings, then hands the picker back. It then turns the
 * presenter's streams into URL launches and navigation. setBarcodePicker has to run here, before
 * onResume, because the presenter's scanner exists only after that call.
 */
package com.belritra.keyboardwedge.ui.signin.regular

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import app.barcode.BarcodePickerView
import com.belritra.keyboardwedge.base.BaseFragment
import com.belritra.keyboardwedge.databinding.FragmentSigninBinding
import com.belritra.keyboardwedge.ui.utils.KeyboardUtils

internal class SignInFragment : BaseFragment<SignInContract>() {

  private lateinit var binding: FragmentSigninBinding
  private lateinit var barcodePicker: BarcodePickerView

  override fun createViewModel(): SignInContract =
    SignInPresenter(activityComponent, this)

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = FragmentSigninBinding.inflate(inflater)
    binding.setContract(viewModel)

    barcodePicker = BarcodePickerView(context, viewModel.createSettings()).also { picker ->
      disableTorch(picker)
    }

    viewModel.setBarcodePicker(barcodePicker)
    binding.rootLayout.addView(barcodePicker)

    // GO on the soft keyboard submits the typed pin and hides the keyboard. Returning true marks
    // the action as handled, and any other action falls through to default handling.
    binding.input.setOnEditorActionListener { v, actionId, _ ->
      return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_GO) {
        viewModel.submitPin()
        context?.let { ctx -> KeyboardUtils.hideKeyboard(ctx, v) }
        true
      } else {
        false
      }
    }

    // Recomputes the region of interest whenever the layout changes size. For example, a 1080x1920
    // layout gives 1080/1920*0.6 = 0.3375 for the two middle arguments, so the value shrinks as
    // the view gets taller.
    binding.rootLayout.sizeChangeListener = { width, height, _, _ ->
      val overlayView = barcodePicker.overlayView
      val roiHeight = (width.toFloat() / height) * 0.6f
      overlayView.setRegionOfInterest(0.6f, roiHeight, roiHeight, 0.6f)
    }

    return binding.root
  }

  private fun disableTorch(picker: BarcodePickerView) {
    picker.overlayView.setTorchEnabled(false)
  }

  override fun onResume() {
    super.onResume()
    // Both subscriptions are made on every resume. A trialSignupClicks event is turned into
    // navigation through signedIn().
    disposables.add(viewModel.openUrlEvents.subscribe { openUrl(it) })
    disposables.add(viewModel.trialSignupClicks.subscribe {
      navigationViewModel.signedIn()
    })
  }

  private fun openUrl(it: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
  }
}
