/*
 * Gson-named input settings: a commit-text flag set only inside the class, and two observable long
 * delays starting at zero. isReady always returns true.
 */
package com.belritra.configs.providers

import androidx.databinding.ObservableLong
import com.google.gson.annotations.SerializedName

class InputSettings {
    @SerializedName("inputMethodCommitText")
    var commitText: Boolean = false
        private set

    @SerializedName("inputKeyDelay")
    val keyDelay = ObservableLong()

    @SerializedName("initialDelay")
    val initialDelay = ObservableLong()

    val isReady get() = true
}
