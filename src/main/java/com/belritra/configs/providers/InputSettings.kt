package com.belritra.configs.providers

import androidx.databinding.n
import com.google.gson.annotations.SerializedName

class InputSettings {
    @SerializedName("inputMethodCommitText")
    var commitText: Boolean = false
        private set

    @SerializedName("inputKeyDelay")
    val keyDelay = n()

    @SerializedName("initialDelay")
    val initialDelay = n()

    /**
     * Always true, whatever the fields hold.
     */
    val isReady get() = true
}
