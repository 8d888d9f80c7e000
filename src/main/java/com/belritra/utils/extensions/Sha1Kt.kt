/*
 * Hashes a string with SHA-1 and returns the digest as hex.
 */
package com.belritra.utils.extensions

import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * Hashes the UTF-8 bytes; the 20-byte digest becomes 40 uppercase hex characters.
 */
fun String.toSha1Hash(): String {
  val digest = MessageDigest.getInstance("SHA1")
  digest.reset()
  digest.update(toByteArray(Charset.forName("UTF-8")))
  val sha1hash = digest.digest()
  return sha1hash.toHex()
}
