/*
 * Supplies scan screens with a dependency component that is built lazily, and decides from the
 * fragment in the fragment container whether a back press gets the default handling.
 */
package com.belritra.scanning.ui

import app.permission.PermissionActivity
import app.permission.PermissionFragment
import com.belritra.injection.Injector
import com.belritra.scanning.R
import com.belritra.scanning.di.DaggerScanComponent
import com.belritra.scanning.di.OverlayFactory
import com.belritra.scanning.di.OverlayCallback

open class BaseActivity : PermissionActivity() {
    private fun createComponent(): OverlayCallback {
        return DaggerScanComponent
            .builder()
            .setApplicationComponent(Injector.getAppComponent())
            .setScanningModule(OverlayFactory())
            .build()
    }

    /**
     * Built on first access; after that the same instance is returned for the rest of the
     * activity's lifetime.
     */
    val component by lazy {
        createComponent()
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment !is PermissionFragment<*> || !fragment.isViewModelReady()) {
            super.onBackPressed()
        }
    }
}
