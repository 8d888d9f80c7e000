/*
 * Writes an observable Origin as its constant's @SerializedName value.
 */
package com.belritra.injection.gson

import androidx.databinding.ObservableField

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName
import com.belritra.configs.Config.Origin

import java.lang.reflect.Type

class ObservableOriginSerializer : JsonSerializer<ObservableField<Origin>> {
    override fun serialize(src: ObservableField<Origin>?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // The fallback writes PRESET's enum name, not its annotation value. If the two differ, the
        // reader matches nothing and falls back to PRESET anyway, so the value reads back as
        // PRESET in either case.
        return JsonPrimitive(src?.get()?.let { Origin::class.java.getField(it.name).getAnnotation(SerializedName::class.java).value }
                ?: Origin.PRESET.name)
    }
}
