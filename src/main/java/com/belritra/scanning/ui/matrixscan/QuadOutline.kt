/*
 * Draws a quadrilateral as a closed four-corner path, either filled or outlined with the given
 * stroke width. The path is cached and rebuilt only when quad is assigned, so changing the corners
 * of the current quad has no visible effect until the quad is reassigned. The spring setters in
 * TrackingOverlayViewModel rely on that reassignment.
 */
package com.belritra.scanning.ui.matrixscan

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.belritra.recognition.Quadrilateral

class QuadOutline(val id: Long, private val strokeWidth: Float) : OverlayShape() {
    private val path = Path()
    /**
     * The initializer does not run the setter, so the path stays empty until the first assignment.
     */
    override var quad: Quadrilateral = super.quad
        set(value) {
            field = value
            updatePath()
        }
        get() = field

    init {
        color = outlineColor
        paint.strokeWidth = strokeWidth
        paint.textSize = 40f
    }

    private fun updatePath() {
        val quad = quad
        path.reset()
        // The corners go topLeft, topRight, bottomRight, bottomLeft so the path walks the
        // perimeter. The Quadrilateral constructor takes them in a different order (bottomLeft
        // before bottomRight).
        path.moveTo(quad.topLeft.x.toFloat(), quad.topLeft.y.toFloat())
        path.lineTo(quad.topRight.x.toFloat(), quad.topRight.y.toFloat())
        path.lineTo(quad.bottomRight.x.toFloat(), quad.bottomRight.y.toFloat())
        path.lineTo(quad.bottomLeft.x.toFloat(), quad.bottomLeft.y.toFloat())
        path.close()
    }

    var isStroked: Boolean
        get() = paint.style == Paint.Style.STROKE
        set(value) {
            // The strokeWidth set in init takes effect only in STROKE style.
            paint.style = if (value) Paint.Style.STROKE else Paint.Style.FILL
        }

    override fun drawShape(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    companion object {
        /** The colour of a plain outline, also the one the tracking overlay gives plain codes. */
        val outlineColor = Color.rgb(57, 192, 204)
    }
}
