/*
 * Keeps one outline per tracked barcode id and converts each code's quadrilateral through the
 * CoordinateConverter. updateTrackedCodes posts to the main thread. There it drops ids missing
 * from the batch, creates items for new ids and updates every item with status 2 (rejected), 1
 * (recognized) or 0. Tracked codes glide via eight spring animations, one per corner coordinate,
 * and each spring writes into the outline and requests a redraw; untracked codes jump at once.
 * Touches are hit-tested against the outlines, and ACTION_UP inside one emits its id on tapEvents.
 */
package com.belritra.scanning.ui.matrixscan

import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import com.belritra.recognition.Quadrilateral
import com.belritra.recognition.TrackedBarcode
import com.belritra.scanning.Colors
import com.belritra.scanning.di.OverlayCallback
import com.belritra.utils.ResourceReader
import com.belritra.utils.storage.DisplayInfo
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class TrackingOverlayViewModel(activityComponent: OverlayCallback,
                               private val coordinateConverter: TrackingViewModel.CoordinateConverter) : TrackingViewModel {

    /**
     * One scalar per corner axis, so each gets its own spring.
     */
    private enum class CornerCoordinate {
        TOP_LEFT_X, TOP_LEFT_Y, TOP_RIGHT_X, TOP_RIGHT_Y, BOT_LEFT_X, BOT_LEFT_Y, BOT_RIGHT_X, BOT_RIGHT_Y
    }

    inner class TrackedItemState(id: Long, startLocation: Quadrilateral) : TrackedItem {

        /**
         * Assigned through apply so the quad setter builds the path immediately; the stroke width
         * is 1dp converted to pixels.
         */
        override val shape: QuadOutline = QuadOutline(id, uiDimensions.dpToPx(1f)).apply { quad = startLocation }

        /**
         * Must follow shape, because createCornerTrack reads shape for each spring's start value.
         */
        private val cornerMap: Map<CornerCoordinate, SpringAnimation> = CornerCoordinate.values().associateBy({ it }, { createCornerTrack(it) })

        override var colorIndex: Int = 0
            set(value) {
                field = value
            }

        @Synchronized
        override fun update(targetLocation: Quadrilateral, trackingId: Long, status: Int, tracked: Boolean) {
            // A non-zero status sticks: 1 followed by 0 stays 1, while 1 followed by 2 becomes 2.
            if (colorIndex == 0 || status != 0) {
                colorIndex = status
            }

            // An unmapped index falls back to colour 0, which is fully transparent.
            shape.color = statusColorIds[colorIndex] ?: 0
            shape.isStroked = colorIndex == 0
            // Untracked codes snap to the target. Tracked ones retarget each corner's spring, and
            // animateToFinalPosition starts the spring or redirects one already running.
            if (!tracked) {
                shape.quad = targetLocation
            } else {
                cornerMap.forEach { (coordinate, corner) -> corner.animateToFinalPosition(readCorner(targetLocation, coordinate)) }
            }
        }

        private fun createCornerTrack(coordinate: CornerCoordinate): SpringAnimation =
                SpringAnimation(shape, object : FloatPropertyCompat<QuadOutline>("location") {
                    override fun getValue(indicator: QuadOutline): Float {
                        return shapeCorner(indicator, coordinate)
                    }

                    override fun setValue(indicator: QuadOutline, value: Float) {
                        val location = indicator.quad
                        writeCorner(location, coordinate, value.toInt())
                        indicator.quad = location
                    }
                }).apply {
            // Starts from the drawn position so the spring does not jump.
            setStartValue(shapeCorner(shape, coordinate))
            addUpdateListener(object : DynamicAnimation.OnAnimationUpdateListener {
                override fun onAnimationUpdate(animation: DynamicAnimation<*>, value: Float, velocity: Float) {
                    // Every animation frame asks the overlay to redraw.
                    overlayView?.postInvalidate()
                }
            })
        }

        private fun shapeCorner(d: QuadOutline, coordinate: CornerCoordinate): Float = readCorner(d.quad, coordinate)

        private fun readCorner(quad: Quadrilateral, coordinate: CornerCoordinate): Float =
                when (coordinate) {
                    CornerCoordinate.TOP_LEFT_X -> quad.topLeft.x
                    CornerCoordinate.TOP_LEFT_Y -> quad.topLeft.y
                    CornerCoordinate.TOP_RIGHT_X -> quad.topRight.x
                    CornerCoordinate.TOP_RIGHT_Y -> quad.topRight.y
                    CornerCoordinate.BOT_LEFT_X -> quad.bottomLeft.x
                    CornerCoordinate.BOT_LEFT_Y -> quad.bottomLeft.y
                    CornerCoordinate.BOT_RIGHT_X -> quad.bottomRight.x
                    CornerCoordinate.BOT_RIGHT_Y -> quad.bottomRight.y
                }.toFloat()

        private fun writeCorner(quad: Quadrilateral, coordinate: CornerCoordinate, value: Int) {
            when (coordinate) {
                CornerCoordinate.TOP_LEFT_X -> quad.topLeft.x = value
                CornerCoordinate.TOP_LEFT_Y -> quad.topLeft.y = value
                CornerCoordinate.TOP_RIGHT_X -> quad.topRight.x = value
                CornerCoordinate.TOP_RIGHT_Y -> quad.topRight.y = value
                CornerCoordinate.BOT_LEFT_X -> quad.bottomLeft.x = value
                CornerCoordinate.BOT_LEFT_Y -> quad.bottomLeft.y = value
                CornerCoordinate.BOT_RIGHT_X -> quad.bottomRight.x = value
                CornerCoordinate.BOT_RIGHT_Y -> quad.bottomRight.y = value
            }
        }
    }

    /**
     * Must be injected during the callback in init, because statusColorIds reads it while the
     * object is being built; a lateinit property read before assignment throws.
     */
    @Inject lateinit var resResolver: ResourceReader

    private var overlayView: TrackingViewModel.OverlayInvalidator? = null
    @Inject lateinit var uiDimensions: DisplayInfo

    /**
     * Changed only inside the runnable posted to the main looper.
     */
    private val itemsById: MutableMap<Long, TrackedItem> = mutableMapOf()
    /**
     * A PublishSubject does not replay, so subscribers see only taps made after they subscribe.
     */
    private val tapSubject = PublishSubject.create<Long>()
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Must stay above statusColorIds: initializers run in declaration order, and that map needs
     * resResolver already injected.
     */
    init {
        activityComponent.onTrackingViewModel(this)
    }

    private val animationInterpolator: Interpolator = AccelerateInterpolator()

    // Status 0: plain, in the outline's own colour, 1: recognized, 2: rejected
    val statusColorIds: Map<Int, Int> = mapOf(
            0 to QuadOutline.outlineColor,
            1 to resResolver.getColor(Colors.matrixScanRecognized),
            2 to resResolver.getColor(Colors.matrixScanRejected))

    /**
     * A copy, so callers iterate a stable list while the map changes.
     */
    override val trackedItems: List<TrackedItem>
        get() = ArrayList(itemsById.values)

    override val tapEvents: PublishSubject<Long>
        get() = tapSubject

    override fun setOverlayView(view: TrackingViewModel.OverlayInvalidator) {
        overlayView = view
    }

    /**
     * The lock covers only the posting; the body runs later on the main thread, outside it.
     */
    @Synchronized
    override fun updateTrackedCodes(codes: Map<Long, TrackedBarcode>, rejectedCodeIds: Set<Long>) {
        handler.post {
            val actualCodeIds = HashSet(codes.keys)
            // Remove non present items
            itemsById.keys.filterNot {
                actualCodeIds.contains(it)
            }.forEach {
                itemsById.remove(it)
            }

            // Add shapes for new IDs and update locations for others
            codes.forEach { (id, trackedCode) ->
                val trackedItem = itemsById[id]
                        ?: createTrackedItem(id, trackedCode, coordinateConverter)
                itemsById[id] = trackedItem
                // Rejection takes precedence: an id both rejected and recognized gets status 2.
                trackedItem.update(convertQuad(coordinateConverter,  trackedCode.locationOrDefault),
                        trackedCode.timestampMillis.toLong(),
                        when {
                            rejectedCodeIds.contains(id) -> 2
                            trackedCode.isRecognized -> 1
                            else -> 0
                        },
                        trackedCode.isTracked)
            }

            // With no codes every item was just removed and no spring runs, so a redraw is posted
            // here to clear the stale outlines.
            if (codes.isEmpty()) {
                overlayView?.postInvalidate()
            }
        }
    }

    private fun createTrackedItem(id: Long, trackedBarcode: TrackedBarcode, converter: TrackingViewModel.CoordinateConverter): TrackedItem {
        val location = trackedBarcode.location
        val converted = convertQuad(converter, location)
        return TrackedItemState(id, converted)
    }

    /**
     * Quadrilateral takes its corners as topLeft, topRight, bottomLeft, bottomRight.
     */
    private fun convertQuad(converter: TrackingViewModel.CoordinateConverter, quad: Quadrilateral): Quadrilateral =
            Quadrilateral(converter.convertPoint(quad.topLeft),
                    converter.convertPoint(quad.topRight),
                    converter.convertPoint(quad.bottomLeft),
                    converter.convertPoint(quad.bottomRight))

    /**
     * Returns true for any action inside an outline, so the whole gesture is consumed; any stops
     * at the first hit, so only one of several overlapping outlines receives the tap.
     */
    @Synchronized
    override fun handleTouch(event: MotionEvent): Boolean =
            itemsById.values.any {
                val point = Point(event.x.toInt(), event.y.toInt())
                val isInside = HitTester.containsPoint(point, it.shape.quad)

                if (isInside && event.action == MotionEvent.ACTION_UP) {
                    // The outline's id is the barcode id it was created for.
                    tapEvents.onNext(it.shape.id)
                }

                isInside
            }
}
