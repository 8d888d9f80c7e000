/*
 * Writes an ObservableField<String> as a JSON string. A null field or null content is written as
 * "", so null and empty both read back as empty.
 */
package com.belritra.injection.gson

import androidx.databinding.ObservableField

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class ObservableStringSerializer : JsonSerializer<ObservableField<String>> {
    override fun serialize(src: ObservableField<String>?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src?.get() ?: "")
    }
}
