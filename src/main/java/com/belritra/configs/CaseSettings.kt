package com.belritra.configs

import com.google.gson.annotations.SerializedName
import com.belritra.configs.serialization.BarcodeRule

class CaseSettings {

    @SerializedName("timeout")
    val timeout = 5000L

    @SerializedName("modes")
    val modes: Set<Mode> = setOf(Mode.FORWARD, Mode.DOWNWARD)
    @SerializedName("recognitionSettings")
    val recognitionSettings = mapOf<String, Any>()

    @SerializedName("scanSpecs")
    val scanSpecs: List<BarcodeRule> = emptyList()

    /**
     * Transient, so Gson neither writes nor reads it. It is false after every parse.
     */
    @Transient
    var initialized = false
        private set

    enum class Mode {
        @SerializedName("forward") FORWARD,
        @SerializedName("downward") DOWNWARD,
    }
}
