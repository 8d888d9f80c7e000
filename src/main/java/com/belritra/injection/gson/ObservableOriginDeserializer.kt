/*
 * Reads a JSON string into an observable Origin by matching each constant's @SerializedName value,
 * with Origin.PRESET as the fallback.
 */
package com.belritra.injection.gson

import androidx.databinding.ObservableField

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.belritra.configs.Config.Origin

import java.lang.reflect.Type

class ObservableOriginDeserializer : JsonDeserializer<ObservableField<Origin>> {

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): ObservableField<Origin> {
        val value = json?.asString
        // The first constant whose @SerializedName matches the value wins
        var origin: Origin? = null
        if (value != null) {
            for (it in Origin.values()) {
                if (value == Origin::class.java.getField(it.name).getAnnotation(SerializedName::class.java).value) {
                    origin = it
                    break
                }
            }
        }
        // Null input and an unmatched string both give PRESET, so the returned field never holds
        // null, unlike the KeyPress reader.
        return ObservableField(origin ?: Origin.PRESET)
    }
}
