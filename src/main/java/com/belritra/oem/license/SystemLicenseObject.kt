/*
 * Gson target for the config file. licenseKey stays null when the JSON lacks it.
 */
package com.belritra.oem.license

import com.google.gson.annotations.SerializedName

data class SystemLicenseObject(@SerializedName("licenseKey") val licenseKey: String?)
