/*
 * Writes a SymbologySet as a JSON array of names from SymbologySet.symbologyToString, in the set's
 * iteration order.
 */
package com.belritra.injection.gson

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.belritra.configs.serialization.BarcodeRule.SymbologySet

import java.lang.reflect.Type

class SymbologySetSerializer: JsonSerializer<SymbologySet> {
    override fun serialize(src: SymbologySet?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val array = JsonArray()
        // A null set becomes [], which reads back as an empty set, not null.
        src?.forEach {
            array.add(SymbologySet.symbologyToString(it))
        }
        return array
    }
}
