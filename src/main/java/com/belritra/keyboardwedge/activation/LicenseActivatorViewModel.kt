/*
 * Describes the state the activation layout binds to, plus the stream of activation results that
 * LicenseActivatorActivity subscribes to in order to finish.
 */
package com.belritra.keyboardwedge.activation

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.permission.PermissionViewModel
import com.belritra.utils.storage.DisplayInfo
import io.reactivex.Observable

interface LicenseActivatorViewModel : PermissionViewModel {
    val binding: ObservableBoolean
    val licenseService: DisplayInfo
    val licenseKey: ObservableField<String>
    val errorBinding: ObservableBoolean
    val activationResults: Observable<LicenseActivatorViewModel2.ActivationResult>
}
