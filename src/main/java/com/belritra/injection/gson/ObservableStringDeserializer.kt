/*
 * Reads a JSON string into an ObservableField<String>. An absent element becomes an empty string,
 * so the returned field never holds null.
 */
package com.belritra.injection.gson

import androidx.databinding.ObservableField

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class ObservableStringDeserializer : JsonDeserializer<ObservableField<String>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): ObservableField<String> {
        val value = json?.asString ?: ""
        return ObservableField(value)
    }
}
