/*
 * Reads a key binding field from its JSON string through KeyBindingParser, the counterpart of
 * ObservableKeyBindingSerializer.
 */
package com.belritra.injection.gson

import androidx.databinding.ObservableField
import com.belritra.configs.hardwarebutton.IllegalKeyBindingException
import com.belritra.configs.hardwarebutton.KeyBinding
import com.belritra.configs.hardwarebutton.KeyBindingParser
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Reads a binding through the parser; one it can't read refuses the JSON.
 */
class ObservableKeyBindingDeserializer(private val keyBindingParser: KeyBindingParser) :
        JsonDeserializer<ObservableField<KeyBinding>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): ObservableField<KeyBinding> =
            try {
                // A null element leaves the field empty without calling the parser.
                ObservableField(json?.asString?.let(keyBindingParser::parse))
            } catch (e: IllegalKeyBindingException) {
                // Wrapping the failure as JsonParseException hands it to the caller of fromJson as
                // Gson's own exception type.
                throw JsonParseException(e)
            }
}
