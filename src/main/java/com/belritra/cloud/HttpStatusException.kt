/*
 * IOException that carries the HTTP status code of a failed request, readable through
 * getStatusCode.
 */
package com.belritra.cloud

import java.io.IOException

open class HttpStatusException(private val statusCode: Int) :
    IOException("Request failed with status code $statusCode") {

    fun getStatusCode() = statusCode

}
