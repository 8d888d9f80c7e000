/*
 * Holds hardware key settings whose names are mapped by Gson annotations. They are an enabled flag
 * that only this class can set, an observable key binding that starts empty, and an observable
 * priority that starts at IN_FOCUS_ONLY.
 */
package com.belritra.configs.hardwarebutton

import androidx.databinding.ObservableField
import com.google.gson.annotations.SerializedName

class HardwareSettings {
    @SerializedName("enabled")
    var enabled: Boolean = false
        private set

    init {
        // The created instance is not kept
        HardwareSettingsMarker()
    }

    @SerializedName("keyBinding")
    val keyBinding = ObservableField<KeyBinding>()

    @SerializedName("priority")
    val priority = ObservableField(BindingPriority.IN_FOCUS_ONLY)

    enum class BindingPriority {
        @SerializedName("wedge")
        ALWAYS_WEDGE,

        @SerializedName("inFocusOnly")
        IN_FOCUS_ONLY,

        @SerializedName("system")
        SYSTEM_FIRST
    }

}
