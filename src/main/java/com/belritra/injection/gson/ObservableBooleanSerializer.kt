/*
 * Writes an ObservableBoolean as a plain JSON boolean, the form ObservableBooleanDeserializer
 * reads back.
 */
package com.belritra.injection.gson

import androidx.databinding.ObservableBoolean

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class ObservableBooleanSerializer : JsonSerializer<ObservableBoolean> {
    override fun serialize(src: ObservableBoolean?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // A null source writes false.
        return JsonPrimitive(src?.get() ?: false)
    }
}
