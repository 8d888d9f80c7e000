/*
 * Reads a JSON array of symbology names into a SymbologySet of Int codes through
 * SymbologySet.stringToSymbology.
 */
package com.belritra.injection.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.belritra.configs.serialization.BarcodeRule.SymbologySet

import java.lang.reflect.Type
import java.util.LinkedHashSet

class SymbologySetDeserializer: JsonDeserializer<SymbologySet> {
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): SymbologySet {
        return json?.asJsonArray.run {
            // LinkedHashSet keeps first-seen order and keeps each repeated code once, so names X,
            // Y, X give the codes for X then Y. A missing array leaves the set empty.
            var symbologies = LinkedHashSet<Int>()
            this?.fold(symbologies) {set, it ->
                set.add(SymbologySet.stringToSymbology(it.asString))
                set
            }
            return SymbologySet(symbologies)
        }
    }
}
