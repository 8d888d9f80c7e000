/*
 * Copies a bitmap's raw pixel data into a byte array.
 */
package com.belritra.utils.extensions

import android.graphics.Bitmap
import java.nio.ByteBuffer

fun Bitmap.getBytes(): ByteArray {
  // A heap buffer of exactly byteCount bytes, so array() returns the pixels without a further
  // copy.
  val byteBuffer = ByteBuffer.allocate(byteCount)
  copyPixelsToBuffer(byteBuffer)
  return byteBuffer.array()
}
