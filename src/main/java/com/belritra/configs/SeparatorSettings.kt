/*
 * Holds an observable on/off flag and separator string for data binding, plus a nested
 * SettingsMap, all serialized under the given Gson names.
 */
package com.belritra.configs

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.google.gson.annotations.SerializedName

class SeparatorSettings {
    @SerializedName("enabled") val enabled = ObservableBoolean(false)
    @SerializedName("separator") val separator = ObservableField<String>("")
    @SerializedName("recognitionSettings") val recognitionSettings = SettingsMap()
}
