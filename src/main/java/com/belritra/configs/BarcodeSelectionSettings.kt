/*
 * Gson-filled flag that stays false when the JSON omits "enabled".
 */
package com.belritra.configs

import com.google.gson.annotations.SerializedName

class BarcodeSelectionSettings {
    @SerializedName("enabled")
    var enabled: Boolean = false
        private set
}
