/*
 * Draws a horizontal scan button with a filled circle holding a scan icon at the left, a text
 * label to its right, and a logo flush with the right edge. Every size is derived from the bounds
 * height. The two images are rendered into bitmaps once at construction. One Paint supplies the
 * fill colour, text size and alpha for every step of draw.
 */
package com.belritra.scanning.keyboard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.belritra.scanning.DrawableIds
import com.belritra.scanning.Strings
import com.belritra.utils.storage.DisplayInfo

class ScanButtonDrawable(context: Context, @ColorRes colorId: Int, @DrawableRes logoId: Int) :
    Drawable() {
    private val paint = Paint()
    private val iconBitmap: Bitmap = loadBitmap(context, DrawableIds.scan_icon)
    private val logoBitmap: Bitmap = loadBitmap(context, logoId)
    private val padding = DisplayInfo(context).dpToPx(8f)
    private val inset = DisplayInfo(context).dpToPx(2f)
    private val text: String = context.getString(Strings.keyboard_scan_text)
    private val textSize = DisplayInfo(context).dpToPx(16f)

    /**
     * Renders the drawable at its intrinsic size into an ARGB_8888 bitmap. Throws
     * IllegalArgumentException when the resource yields no drawable.
     */
    private fun loadBitmap(context: Context, @DrawableRes drawableId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, drawableId)
        if (drawable != null) {
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }
        throw IllegalArgumentException("Cannot find drawable $drawableId")
    }

    override fun draw(canvas: Canvas) {
        // Example: with a bounds height of 48px, an inset of 2px and a padding of 8px, radius is
        // 22, cy is 24 and cx is 30. The circle is vertically centred and sits one padding from
        // the left.
        val radius = bounds.height() / 2f - inset
        val cx = radius + padding
        val cy = bounds.height() / 2f

        canvas.drawCircle(cx, cy, radius, paint)

        // These are half-sizes, so the rect spans 15/24 × 14/24 of the diameter. With radius 24 it
        // is 30×28.
        val iconWidth = radius * 15f / 24f
        val iconHeight = radius * 14f / 24f
        val iconRect = Rect(
            (cx - iconWidth).toInt(),
            (cy - iconHeight).toInt(),
            (cx + iconWidth).toInt(),
            (cy + iconHeight).toInt()
        )
        canvas.drawBitmap(iconBitmap, null, iconRect, paint)

        canvas.drawText(
            text,
            (cx + radius + padding).toFloat(),
            cy - (paint.descent() + paint.ascent()) / 2f,
            paint
        )

        // logoWidth is the full width (3.5 × radius) and logoHeight is half the height (radius /
        // 4), giving a 7:1 box. With radius 24 that is 84×12.
        val logoWidth = radius / 2f * 84f / 12f
        val logoHeight = radius / 2f / 2f
        val logoRect = Rect(
            (bounds.width() - padding - logoWidth).toInt(),
            (cy - logoHeight).toInt(),
            (bounds.width() - padding).toInt(),
            (cy + logoHeight).toInt()
        )
        canvas.drawBitmap(logoBitmap, null, logoRect, paint)
    }

    init {
        paint.isAntiAlias = true
        // This colour fills the circle and the text. The bitmaps are drawn with the same paint, so
        // setAlpha fades them as well.
        paint.color = ContextCompat.getColor(context, colorId)
        paint.style = Paint.Style.FILL
        paint.textSize = textSize
        paint.textAlign = Paint.Align.LEFT
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(filter: ColorFilter?) {
        // do nothing
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
