/*
 * Parses a response body with a Gson TypeAdapter, turning short bodies and parse failures into
 * null instead of an error.
 */
package com.belritra.keyboardwedge.network.gson

import com.google.gson.TypeAdapter
import okhttp3.ResponseBody
import java.io.IOException
import retrofit2.Converter

internal class GsonResponseBodyConverter<T>(private val adapter: TypeAdapter<T>) : Converter<ResponseBody, T> {


    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T? {
        // Reads the whole body into memory as one string.
        val json = value.string()
        // Bodies of two characters or fewer are not parsed and yield null
        if (json.length > 2)
            try {
                // Any exception from parsing is printed and then discarded, so callers see null
                // rather than a failure.
                return adapter.fromJson(json)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        return null
    }
}
