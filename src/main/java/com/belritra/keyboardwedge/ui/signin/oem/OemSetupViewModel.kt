/*
 * Contract the OEM setup layout binds to, which also receives storage permission results as a
 * PermissionListener.
 */
package com.belritra.keyboardwedge.ui.signin.oem

import androidx.databinding.ObservableInt
import app.permission.PermissionHandler
import app.permission.PermissionViewModel

interface OemSetupViewModel : PermissionViewModel, PermissionHandler.PermissionListener {
    fun formVisibility(): ObservableInt
    fun errorMessage(): ObservableInt
    fun progressVisibility(): ObservableInt
    fun retry()
}
