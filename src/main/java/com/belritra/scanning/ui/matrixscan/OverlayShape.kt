/*
 * Base for overlay shapes: it owns a filled, anti-aliased Paint whose colour backs the color
 * property, and draw calls the subclass's drawShape only while the visibility flag is set.
 */
package com.belritra.scanning.ui.matrixscan

import android.graphics.Canvas
import android.graphics.Paint
import com.belritra.recognition.Quadrilateral

abstract class OverlayShape {
    protected val paint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        isFilterBitmap = true
        isAntiAlias = true
        isFilterBitmap = true
    }

    /**
     * Open so that subclasses can react to assignment; the default is an empty Quadrilateral().
     */
    open var quad: Quadrilateral = Quadrilateral()

    var color: Int
        get() = paint.color
        set(value) = paint.setColor(value)

    private var visible: Boolean = true

    fun draw(canvas: Canvas) {
        if (visible) {
            drawShape(canvas)
        }
    }

    protected abstract fun drawShape(canvas: Canvas)

}
