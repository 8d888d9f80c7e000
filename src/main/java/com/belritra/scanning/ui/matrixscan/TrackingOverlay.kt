/*
 * A View that draws the model's tracked outlines and forwards touches to it. Assigning viewModel
 * registers the view as the model's invalidator, so model updates and animation frames trigger
 * redraws. Outlines are drawn in passes grouped by colorIndex.
 */
package com.belritra.scanning.ui.matrixscan

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class TrackingOverlay : View, TrackingViewModel.OverlayInvalidator {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    var viewModel: TrackingViewModel? = null
        set(value) {
            value?.setOverlayView(this)
            field = value
        }

    /**
     * trackedItems returns a fresh copy on each call, so each pass iterates a snapshot.
     */
    private fun drawLayer(canvas: Canvas, index: Int) {
        viewModel?.let { model ->
            model.trackedItems
                    .filter { it.colorIndex == index}
                    .forEach {
                        it.shape.draw(canvas)
                    }
        }
    }

    /**
     * Later passes paint on top: plain outlines (0) go lowest, rejected (2) next, and recognized
     * (1) uppermost.
     */
    override fun onDraw(canvas: Canvas) {
        synchronized(this) {
            drawLayer(canvas, 0)
            drawLayer(canvas, 2)
            drawLayer(canvas, 1)
        }
    }

    /**
     * Consumed when the model reports the touch inside an outline; otherwise default View handling
     * applies.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean =
            (viewModel?.handleTouch(event) ?: false) || super.onTouchEvent(event)

}
