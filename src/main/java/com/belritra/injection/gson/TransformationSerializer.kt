/*
 * Parses a ScanReference's stored text back into JSON, so an object read in is written out as the
 * same object. A null reference becomes JSON null, and invalid text makes the parser throw.
 */
package com.belritra.injection.gson

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.belritra.configs.ScanReference

import java.lang.reflect.Type

class TransformationSerializer: JsonSerializer<ScanReference> {
    override fun serialize(src: ScanReference?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement
            = src?.run { JsonParser().parse(this.reference) } ?: JsonNull()
}
