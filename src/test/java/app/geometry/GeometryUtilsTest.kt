/*
 * Checks GeometryUtils' distance, farthest-corner distance and interpolation on small cases built
 * from a 3-4-5 triangle, so the results come out whole.
 */
package app.geometry

import org.junit.Assert.assertEquals
import org.junit.Test

class GeometryUtilsTest {
    @Test
    fun theRadiusThatCoversARectangleReachesItsFarthestCorner() {
        assertEquals(5f, GeometryUtils.distance(0f, 0f, 3f, 4f), 1e-5f)
        // A centre near each corner in turn: the opposite corner is the farthest one.
        assertEquals(5f, GeometryUtils.maxCornerDistance(3f, 4f, 0f, 0f, 3f, 4f), 1e-5f)
        assertEquals(5f, GeometryUtils.maxCornerDistance(0f, 4f, 0f, 0f, 3f, 4f), 1e-5f)
        assertEquals(5f, GeometryUtils.maxCornerDistance(0f, 0f, 0f, 0f, 3f, 4f), 1e-5f)
        assertEquals(5f, GeometryUtils.maxCornerDistance(3f, 0f, 0f, 0f, 3f, 4f), 1e-5f)
        // From (1, 1), the farthest corner of the 0..3 by 0..4 box is (3, 4), offsets 2 and 3.
        assertEquals(Math.hypot(2.0, 3.0).toFloat(), GeometryUtils.maxCornerDistance(1f, 1f, 0f, 0f, 3f, 4f), 1e-5f)
    }

    @Test
    fun lerpIsUnclamped() {
        assertEquals(12.5f, GeometryUtils.lerp(10f, 20f, 0.25f), 1e-5f)
        // t = 1.5 extrapolates past the end: 10 + 1.5 × (20 − 10) = 25.
        assertEquals(25f, GeometryUtils.lerp(10f, 20f, 1.5f), 1e-5f)
    }
}
