/*
 * Writes an ObservableLong as a JSON number. A null instance is written as 0, so it reads back as
 * ObservableLong(0), not null.
 */
package com.belritra.injection.gson

import androidx.databinding.ObservableLong

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class ObservableLongSerializer : JsonSerializer<ObservableLong> {
    override fun serialize(src: ObservableLong?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src?.get() ?: 0L)
    }
}
