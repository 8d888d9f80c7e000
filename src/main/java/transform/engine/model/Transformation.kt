package transform.engine.model

import com.belritra.base.util.JSONParseException
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import scan.barcode.model.BarcodeImpl
import java.lang.reflect.Type

/**
 * The text a scan reference makes of scanned barcodes. A number n stands for the data of barcode n
 * (counted from 0, as in "$scan{n}"), an object {"scan": n} for the same, a string for itself and
 * an array for its parts in order: ["prefix", 0, "suffix"] puts the first barcode between the two.
 */
@JsonAdapter(Transformation.Adapter::class)
class Transformation private constructor(private val reference: JsonElement) {

    class Result(val data: String)

    /**
     * An empty list (nothing scanned) makes empty text. Otherwise throws JSONParseException for a
     * part of another kind, and IllegalArgumentException for a number that names no barcode of the
     * list.
     */
    fun transform(barcodes: List<BarcodeImpl>): Result = Result(if (barcodes.isEmpty()) "" else textOf(reference, barcodes))

    private fun textOf(part: JsonElement, barcodes: List<BarcodeImpl>): String = when {
        part.isJsonArray -> part.asJsonArray.joinToString("") { textOf(it, barcodes) }
        part.isJsonObject -> dataOf(part.asJsonObject["scan"], barcodes)
        part.isJsonPrimitive && part.asJsonPrimitive.isNumber -> dataOf(part, barcodes)
        part.isJsonPrimitive && part.asJsonPrimitive.isString -> part.asString
        else -> throw JSONParseException("Unexpected part $part in $reference")
    }

    private fun dataOf(index: JsonElement?, barcodes: List<BarcodeImpl>): String {
        if (index == null || !index.isJsonPrimitive || !index.asJsonPrimitive.isNumber) {
            throw JSONParseException("No scan number in $reference")
        }
        return barcodes.getOrNull(index.asInt)?.data
                ?: throw IllegalArgumentException("No scan ${index.asInt} among ${barcodes.size}")
    }

    /**
     * Lets a transformation stand in a config's JSON as its reference.
     */
    class Adapter : JsonSerializer<Transformation>, JsonDeserializer<Transformation> {
        override fun serialize(src: Transformation, typeOfSrc: Type, context: JsonSerializationContext) = src.reference

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext) = Transformation(json)
    }

    companion object {
        @JvmStatic
        @Throws(JSONParseException::class)
        fun fromJson(json: String): Transformation = try {
            Transformation(JsonParser.parseString(json))
        } catch (e: JsonParseException) {
            throw JSONParseException("Invalid scan reference: $json")
        }
    }
}
