/*
 * Decides whether a tap lies inside a quadrilateral by even-odd ray casting: a horizontal ray is
 * cast from the tap to the right, and the code counts how many of the four edges it crosses.
 */
package com.belritra.scanning.ui.matrixscan

import android.graphics.Point
import com.belritra.recognition.Quadrilateral

object HitTester {

    fun containsPoint(tap: Point, quadrilateral: Quadrilateral): Boolean {

        var crossingCount = 0
        if (rayCrosses(tap, quadrilateral.topLeft, quadrilateral.topRight)) {
            crossingCount++
        }

        if (rayCrosses(tap, quadrilateral.topRight, quadrilateral.bottomRight)) {
            crossingCount++
        }

        if (rayCrosses(tap, quadrilateral.bottomRight, quadrilateral.bottomLeft)) {
            crossingCount++
        }

        if (rayCrosses(tap, quadrilateral.bottomLeft, quadrilateral.topLeft)) {
            crossingCount++
        }

        // For a tap at (5,5) in the square (0,0)-(10,10), only the right edge crosses, at x=10 >
        // 5, so the count is 1 and the tap is inside.
        return crossingCount % 2 == 1
    }

    private fun rayCrosses(point: Point, point1: Point, point2: Point): Boolean {
        // An edge counts only if one end has y > tap.y and the other y <= tap.y, so a vertex
        // exactly at the tap's height is counted once, not twice; edges wholly to the left are
        // skipped.
        if (point1.y > point.y && point2.y > point.y ||
                point1.y <= point.y && point2.y <= point.y ||
                point1.x < point.x && point2.x < point.x) {
            return false
        }

        // Where the edge meets the tap's height. Horizontal edges never reach this point.
        val crossingX = point1.x + (point.y - point1.y).toDouble() * (point2.x - point1.x) / (point2.y - point1.y)
        // Strictly greater, so a tap lying exactly on an edge is not counted as crossing it.
        return crossingX > point.x
    }
}
