/*
 * Holds a symbology code and its data string as a Java-serializable value whose equality depends
 * on both fields.
 */
package com.belritra.configs.serialization

import java.io.Serializable

class SerializableBarcode(
        val symbology: Int,
        val data: String
) : Serializable {

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is SerializableBarcode && symbology == other.symbology && data == other.data -> true
            else -> false
        }
    }

    /**
     * Uses the same two fields as equals, so equal barcodes always hash alike.
     */
    override fun hashCode(): Int = 31 * symbology + data.hashCode()

    override fun toString(): String = "SerializableBarcode(symbology=$symbology, data=$data)"
}
