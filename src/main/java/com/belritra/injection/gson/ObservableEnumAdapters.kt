/*
 * Converts data-bound enum fields to and from JSON by each constant's @SerializedName, so the
 * strings match what plain Gson uses for that enum. A generic serializer and deserializer do the
 * work through reflection. The concrete pairs below only fix the enum class and, for reading, the
 * constant used when the JSON names none.
 */
package com.belritra.injection.gson

import androidx.databinding.ObservableField
import com.belritra.configs.BarcodeScannerSettings.CameraSwitchVisibility
import com.belritra.configs.BarcodeScannerSettings.GuiStyle
import com.belritra.configs.Config.EnabledDefault
import com.belritra.configs.hardwarebutton.HardwareSettings.BindingPriority
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

/**
 * Writes the constant's @SerializedName; an empty field writes nothing.
 */
open class ObservableEnumSerializer<E : Enum<E>>(private val type: Class<E>) : JsonSerializer<ObservableField<E>> {
    override fun serialize(src: ObservableField<E>?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? =
            src?.get()?.let { JsonPrimitive(serializedName(type, it)) }
}

/**
 * Reads the constant whose @SerializedName matches; a name that matches none gives the field's
 * default, like ObservableOriginDeserializer.
 */
open class ObservableEnumDeserializer<E : Enum<E>>(private val type: Class<E>, private val fallback: E) :
        JsonDeserializer<ObservableField<E>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): ObservableField<E> {
        val value = json?.asString
        // A null element gives a null value, which no name equals, so it also takes the fallback.
        return ObservableField(type.enumConstants.firstOrNull { serializedName(type, it) == value } ?: fallback)
    }
}

private fun <E : Enum<E>> serializedName(type: Class<E>, constant: E): String =
        type.getField(constant.name).getAnnotation(SerializedName::class.java).value

/**
 * Each pair below binds one settings enum. The deserializer's second argument is what an unmatched
 * name reads as, e.g. an unknown style becomes GuiStyle.DEFAULT.
 */
class ObservableGuiStyleSerializer : ObservableEnumSerializer<GuiStyle>(GuiStyle::class.java)
class ObservableGuiStyleDeserializer : ObservableEnumDeserializer<GuiStyle>(GuiStyle::class.java, GuiStyle.DEFAULT)

class ObservableCameraSwitchVisibilitySerializer :
        ObservableEnumSerializer<CameraSwitchVisibility>(CameraSwitchVisibility::class.java)
class ObservableCameraSwitchVisibilityDeserializer :
        ObservableEnumDeserializer<CameraSwitchVisibility>(CameraSwitchVisibility::class.java, CameraSwitchVisibility.NEVER)

class ObservableEnabledDefSerializer : ObservableEnumSerializer<EnabledDefault>(EnabledDefault::class.java)
class ObservableEnabledDefDeserializer :
        ObservableEnumDeserializer<EnabledDefault>(EnabledDefault::class.java, EnabledDefault.DISABLED)

class ObservableBindingPrioritySerializer : ObservableEnumSerializer<BindingPriority>(BindingPriority::class.java)
class ObservableBindingPriorityDeserializer :
        ObservableEnumDeserializer<BindingPriority>(BindingPriority::class.java, BindingPriority.IN_FOCUS_ONLY)
