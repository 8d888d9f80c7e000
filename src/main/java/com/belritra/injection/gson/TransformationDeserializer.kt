/*
 * Stores a ScanReference element's raw JSON as text instead of parsing it. A string element keeps
 * its quotes, so "abc" is stored with its quote characters included.
 */
package com.belritra.injection.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.belritra.configs.ScanReference

import java.lang.reflect.Type

class TransformationDeserializer: JsonDeserializer<ScanReference> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): ScanReference
            = ScanReference(json.toString())
}
