package com.belritra.keyboardwedge.activation

import androidx.databinding.i_2
import androidx.databinding.j
import app.permission.PermissionViewModel
import com.belritra.utils.storage.DisplayInfo
import e.a.l

/**
 * LicenseActivatorActivity finishes with RESULT_OK or RESULT_CANCELED from each activationResults
 * item.
 */
interface LicenseActivatorViewModel : PermissionViewModel {
    val binding: i_2
    val licenseService: DisplayInfo
    val licenseKey: j<String>
    val errorBinding: i_2
    val activationResults: l<LicenseActivatorViewModel2.ActivationResult>
}
