/*
 * Turns raw NV21 camera frames into Bitmaps. It compresses the frame to JPEG, decodes the JPEG
 * back, and then rotates the result if a rotation is asked for.
 */
package com.belritra.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import java.io.ByteArrayOutputStream

object ImageConverter {


    fun yuvToBitmap(bytes: ByteArray, width: Int, height: Int, rotation: Int): Bitmap {
        val yuvimage = YuvImage(bytes, ImageFormat.NV21, width, height, null)
        val baos = ByteArrayOutputStream()
        // Quality 100 over the full frame rectangle, so the JPEG step drops as little detail as it
        // can.
        yuvimage.compressToJpeg(Rect(0, 0, width, height), 100, baos)
        val bitmapArray = baos.toByteArray()
        val bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)

        // With no rotation, the decoded bitmap is returned as is and no second bitmap is made.
        if (rotation == 0) {
            return bitmap
        } else {
            val matrix = Matrix()
            matrix.postRotate(rotation.toFloat())
            // The source rectangle is the whole frame, and the matrix turns the output, so 90 or
            // 270 swaps the sides: a 640x480 frame at 90 comes back as 480x640. Passing true
            // filters the rotated pixels.
            return Bitmap.createBitmap(
                bitmap,
                0,
                0,
                width,
                height,
                matrix,
                true
            )
        }
    }
}
