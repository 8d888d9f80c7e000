/*
 * Activity base that builds its dependency component from the application component on first use
 * and lets a PermissionFragment in fragment_container block back presses.
 */
package com.belritra.keyboardwedge.base

import android.annotation.SuppressLint
import app.permission.PermissionActivity
import app.permission.PermissionFragment
import com.belritra.KeyboardWedge.R
import com.belritra.keyboardwedge.AppInjector
import com.belritra.keyboardwedge.DaggerKeyboardWedgeComponent
import com.belritra.keyboardwedge.WedgeApplication

@SuppressLint("Registered")
open class InjectingActivity : PermissionActivity() {
    val activityComponent: AppInjector by lazy { buildActivityComponent() }

    override fun onBackPressed() {
        val viewById = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (viewById is PermissionFragment<*>) {
            // A fragment whose view model is ready swallows the back press; only a not-ready one,
            // any other fragment, or no fragment gets the default behaviour.
            if (!viewById.isViewModelReady()) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    private fun buildActivityComponent(): AppInjector {
        return DaggerKeyboardWedgeComponent.builder()
                .setComponent(WedgeApplication.appComponent)
                .build()
    }
}
