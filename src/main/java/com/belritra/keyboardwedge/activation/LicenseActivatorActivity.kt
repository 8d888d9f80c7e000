/*
 * Hosts the license activation screen: it builds the activation view model, binds it to the
 * layout, forwards pause and resume to it and finishes with RESULT_OK or RESULT_CANCELED depending
 * on the first activation result received.
 */
package com.belritra.keyboardwedge.activation

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.belritra.keyboardwedge.base.InjectingActivity
import com.belritra.keyboardwedge.databinding.ActivityLicenseActivatorBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class LicenseActivatorActivity : InjectingActivity() {
    private val disposables = CompositeDisposable()

    private lateinit var viewModel: LicenseActivatorViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The subscription is kept in disposables so it can be cut off as soon as the activity
        // decides to finish.
        viewModel = LicenseActivatorViewModel2(activityComponent, this).also {
            disposables.add(it.activationResults
                    .subscribe(object : Consumer<LicenseActivatorViewModel2.ActivationResult> {
                        override fun accept(result: LicenseActivatorViewModel2.ActivationResult) {
                            if (result.isSuccess) {
                                finishActivated()
                            } else {
                                showError(result.errorMessage)
                            }

                        }
                    }))
        }

        ActivityLicenseActivatorBinding.inflate(layoutInflater).run {
            // The binding's variable is named activation.
            setActivation(this@LicenseActivatorActivity.viewModel)
            setContentView(root)
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    private fun showError(errorMessage: String?) {
        Log.e(LOGTAG, "An error happened trying to activate the Belritra License: $errorMessage")
        // Disposing before finish stops any later result from calling showError or finishActivated
        // a second time.
        disposables.dispose()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun finishActivated() {
        Log.i(LOGTAG, "Belritra License activated successfully")
        disposables.dispose()
        // RESULT_OK tells the calling activity that activation succeeded, while the error path
        // reports RESULT_CANCELED, and neither attaches data.
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        const val LOGTAG = "BelritraLicenseActivator"
    }
}
