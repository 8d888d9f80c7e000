/*
 * Turns a key binding field into the JSON string that ObservableKeyBindingDeserializer passes to
 * KeyBindingParser.
 */
package com.belritra.injection.gson

import androidx.databinding.ObservableField
import com.belritra.configs.hardwarebutton.KeyBinding
import com.belritra.configs.hardwarebutton.VolumeDownBinding
import com.belritra.configs.hardwarebutton.VolumeUpBinding
import com.belritra.configs.hardwarebutton.XCoverBinding
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes a binding in the form KeyBindingParser reads: a key's name, or else its key code.
 */
class ObservableKeyBindingSerializer : JsonSerializer<ObservableField<KeyBinding>> {
    /**
     * An empty field returns null rather than a string.
     */
    override fun serialize(src: ObservableField<KeyBinding>?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? =
            src?.get()?.let {
                // The three named bindings are checked first. Any other binding is written as its
                // numeric code, e.g. a binding with code 27 becomes "27".
                JsonPrimitive(when (it) {
                    is VolumeUpBinding -> "volumeUp"
                    is VolumeDownBinding -> "volumeDown"
                    is XCoverBinding -> "xcover"
                    else -> it.code.toString()
                })
            }
}
