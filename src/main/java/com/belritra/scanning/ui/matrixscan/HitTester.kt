package com.belritra.scanning.ui.matrixscan

import android.graphics.Point
import com.belritra.recognition.Quadrilateral

object HitTester {

    /**
     * Even-odd test. It counts the edges crossed by a horizontal ray going right from the tap. For
     * example, a point inside a square crosses only the right edge, which gives 1, an odd count,
     * so it is inside.
     */
    fun containsPoint(tap: Point, quadrilateral: Quadrilateral): Boolean {

        var crossingCount = 0
        if (rayCrosses(tap, quadrilateral.top_left, quadrilateral.top_right)) {
            crossingCount++
        }

        if (rayCrosses(tap, quadrilateral.top_right, quadrilateral.bottom_right)) {
            crossingCount++
        }

        if (rayCrosses(tap, quadrilateral.bottom_right, quadrilateral.bottom_left)) {
            crossingCount++
        }

        if (rayCrosses(tap, quadrilateral.bottom_left, quadrilateral.top_left)) {
            crossingCount++
        }

        return crossingCount % 2 == 1
    }

    private fun rayCrosses(point: Point, point1: Point, point2: Point): Boolean {
        // Edges that lie fully above, fully below or fully to the left of the point can never meet
        // the ray.
        if (point1.y > point.y && point2.y > point.y ||
                point1.y < point.y && point2.y < point.y ||
                point1.x < point.x && point2.x < point.x) {
            return false
        }

        val a = (point1.y - point2.y) / Math.max(0.01, (point1.x - point2.x).toDouble())
        val b = point1.y - a * point1.x
        return (point.y - b) / a > point.x
    }
}
