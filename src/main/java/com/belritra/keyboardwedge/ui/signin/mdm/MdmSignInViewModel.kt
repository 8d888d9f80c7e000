/*
 * Contract the MDM sign-in layout binds to: three observable ints for visibility and error text,
 * plus retry.
 */
package com.belritra.keyboardwedge.ui.signin.mdm

import androidx.databinding.ObservableInt
import app.permission.PermissionViewModel

interface MdmSignInViewModel : PermissionViewModel {
    fun formVisibility(): ObservableInt
    fun errorMessage(): ObservableInt
    fun progressVisibility(): ObservableInt
    fun retry()
}
