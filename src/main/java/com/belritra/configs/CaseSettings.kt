package com.belritra.configs

import com.google.gson.annotations.SerializedName
import com.belritra.configs.serialization.BarcodeRule

/**
 * Gson builds a config's "case" section with the no-arg constructor, so [initialized] is true for
 * it; a config without one hands out settings that are not initialized.
 */
class CaseSettings(@Transient val initialized: Boolean = true) {

    @SerializedName("timeout")
    val timeout = 5000L

    @SerializedName("modes")
    val modes: Set<Mode> = setOf(Mode.FORWARD, Mode.DOWNWARD)
    @SerializedName("recognitionSettings")
    val recognitionSettings = mapOf<String, Any>()

    @SerializedName("scanSpecs")
    val scanSpecs: List<BarcodeRule> = emptyList()

    enum class Mode {
        @SerializedName("forward") FORWARD,
        @SerializedName("downward") DOWNWARD,
    }
}
