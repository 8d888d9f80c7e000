/*
 * Contract between the overlay view and its model: the model supplies outlines and tap ids,
 * receives code batches and touches, and requests redraws through OverlayInvalidator, while
 * CoordinateConverter maps points into view space.
 */
package com.belritra.scanning.ui.matrixscan

import android.graphics.Point
import android.view.MotionEvent
import com.belritra.recognition.TrackedBarcode
import io.reactivex.Observable

interface TrackingViewModel {
    val trackedItems: List<TrackedItem>
    val tapEvents: Observable<Long>

    fun setOverlayView(view: OverlayInvalidator)

    fun updateTrackedCodes(codes: Map<Long, TrackedBarcode>, rejectedCodeIds: Set<Long>)

    fun handleTouch(event: MotionEvent): Boolean

    interface CoordinateConverter {
        fun convertPoint(point: Point): Point

    }

    interface OverlayInvalidator {
        fun postInvalidate()
    }
}
