/*
 * Writes an observable KeyPress as its constant's @SerializedName value, which is the same string
 * the deserializer matches.
 */
package com.belritra.injection.gson

import androidx.databinding.ObservableField

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName
import com.belritra.configs.Config.KeyPress

import java.lang.reflect.Type

class ObservableKeyPressSerializer : JsonSerializer<ObservableField<KeyPress>> {

    override fun serialize(src: ObservableField<KeyPress>?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
        // A null field, or a field holding null, produces a null element instead of a JSON value.
        return src?.get()
                ?.let { KeyPress::class.java.getField(it.name)
                .getAnnotation(SerializedName::class.java).value }
                ?.let { JsonPrimitive(it) }
    }
}
