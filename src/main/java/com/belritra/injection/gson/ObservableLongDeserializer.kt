/*
 * Reads a JSON number into an ObservableLong. An absent element gives ObservableLong(0) rather
 * than null, so this method always returns an instance.
 */
package com.belritra.injection.gson

import androidx.databinding.ObservableLong

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class ObservableLongDeserializer : JsonDeserializer<ObservableLong> {
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): ObservableLong {
        return ObservableLong(json?.asLong ?: 0L)
    }
}
