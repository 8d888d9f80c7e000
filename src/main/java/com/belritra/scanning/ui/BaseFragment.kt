/*
 * Base fragment that takes its component from a hosting BaseActivity when attached; with any other
 * host the lateinit field stays unset, and reading it throws.
 */
package com.belritra.scanning.ui

import android.content.Context
import app.permission.PermissionFragment
import app.permission.PermissionViewModel
import com.belritra.scanning.di.OverlayCallback

abstract class BaseFragment<VM : PermissionViewModel> : PermissionFragment<VM>() {
    protected lateinit var activityComponent: OverlayCallback

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity != null && activity is BaseActivity) {
            activityComponent = (activity as BaseActivity).component
        }
    }
}
