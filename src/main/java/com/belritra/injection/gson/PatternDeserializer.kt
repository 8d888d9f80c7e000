/*
 * Compiles a JSON string into a Pattern using no flags.
 */
package com.belritra.injection.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type
import java.util.regex.Pattern

class PatternDeserializer: JsonDeserializer<Pattern> {
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): Pattern? {
        val str = json?.asString
        str?.run {
            // An absent element and an empty string both give null rather than a compiled Pattern.
            // Invalid regex text makes Pattern.compile throw.
            if (isNotEmpty()) {
                return Pattern.compile(this)
            }
        }
        return null
    }
}
