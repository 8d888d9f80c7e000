package com.belritra.configs.hardwarebutton

class KeyBindingParser {

    /**
     * Maps the model hardware button ID to Android KeyCode
     * - Volume Up
     * - Volume Down
     * - Samsung XCover
     * - or a numeric key code
     */
    @Throws(IllegalKeyBindingException::class)
    fun parse(bindingValue: String): KeyBinding = when (bindingValue) {
        "volumeUp" -> VolumeUpBinding()
        "volumeDown" -> VolumeDownBinding()
        "xcover" -> XCoverBinding()
        else -> {
            // Other strings must parse as Int: "24" gives KeyBinding(24), while "24.0" or ""
            // throws. Names match case-sensitively.
            bindingValue.toIntOrNull()?.let(::KeyBinding)
                ?: throw IllegalKeyBindingException(bindingValue)
        }
    }

    companion object
}
