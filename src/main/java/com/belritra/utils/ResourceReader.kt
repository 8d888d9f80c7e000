package com.belritra.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

/**
 * Utility class for reading resources, as well as getting resources
 * from the application context with a more suitable interface
 */
class ResourceReader(private val context: Context) {

    fun readRawResource(resId: Int): String {
        // Reads the whole resource into memory. use closes the stream even if reading throws.
        return context.resources.openRawResource(resId).bufferedReader().use { it.readText() }
    }

    fun getString(resId: Int): String {
        return context.getString(resId)
    }

    fun getColor(id: Int): Int {
        return androidx.core.content.ContextCompat.getColor(context, id)
    }

    fun toDrawable(bitmap: Bitmap): BitmapDrawable {
        return BitmapDrawable(context.resources, bitmap)
    }

    fun readAsset(assetName: String): String {
        // Throws IOException when no asset has this name.
        return context.assets.open(assetName).bufferedReader().use { it.readText() }
    }
}
