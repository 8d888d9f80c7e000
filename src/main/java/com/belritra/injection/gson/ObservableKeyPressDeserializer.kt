/*
 * Reads a JSON string back into an observable KeyPress by comparing it with each constant's
 * @SerializedName value, not with the constant name.
 */
package com.belritra.injection.gson

import androidx.databinding.ObservableField

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.belritra.configs.Config.KeyPress

import java.lang.reflect.Type

class ObservableKeyPressDeserializer : JsonDeserializer<ObservableField<KeyPress>> {

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): ObservableField<KeyPress> {
        // When the element is missing or the string matches no constant, keyPress stays null. The
        // result is then an ObservableField holding null rather than a default constant.
        val value = json?.asString

        // The first constant whose @SerializedName matches the value wins
        var keyPress: KeyPress? = null
        if (value != null) {
            for (it in KeyPress.values()) {
                if (value == KeyPress::class.java.getField(it.name).getAnnotation(SerializedName::class.java).value) {
                    keyPress = it
                    break
                }
            }
        }
        return ObservableField(keyPress)
    }
}
