/*
 * Turns a JSON value into an ObservableBoolean for data-bound settings.
 */
package com.belritra.injection.gson

import androidx.databinding.ObservableBoolean

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class ObservableBooleanDeserializer : JsonDeserializer<ObservableBoolean> {
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): ObservableBoolean {
        // A null element reads as false.
        return ObservableBoolean(json?.asBoolean ?: false)
    }
}
