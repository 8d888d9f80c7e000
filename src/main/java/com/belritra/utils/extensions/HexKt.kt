/*
 * Formats bytes as uppercase hexadecimal text.
 */
package com.belritra.utils.extensions

private val hexChars = "0123456789ABCDEF".toCharArray()

/**
 * Each byte becomes two characters, high nibble first; for example byte -1 is masked to 0xF0 and
 * 0x0F, giving "FF". An empty array gives "".
 */
fun ByteArray.toHex(): String {
  val result = StringBuffer()
  forEach {
    val octet = it.toInt()
    val firstIndex = (octet and 0xF0).ushr(4)
    val secondIndex = octet and 0x0F
    result.append(hexChars[firstIndex])
    result.append(hexChars[secondIndex])
  }
  return result.toString()
}
