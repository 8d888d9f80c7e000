package app.geometry;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Utilities for geometric shapes and operations.
 */
public final class GeometryUtils {

    /**
     * Return the Euclidean distance between two points.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        // hypot avoids overflow from squaring large differences. Example: (0,0) to (3,4) gives 5.
        return (float) Math.hypot((x2 - x1), (y2 - y1));
    }

    /**
     * Return the maximum distance between the given center point and any of the given corners.
     */
    public static float maxCornerDistance(
            float centerX, float centerY,
            float left, float top, float right, float bottom) {
        // The farthest corner is the radius a circle from the center needs to cover the rectangle.
        // Center (0,0) in 0,0,3,4 gives 5.
        float topLeftDist = distance(centerX, centerY, left, top);
        float topRightDist = distance(centerX, centerY, right, top);
        float bottomRightDist = distance(centerX, centerY, right, bottom);
        float bottomLeftDist = distance(centerX, centerY, left, bottom);
        return maxOfFour(topLeftDist, topRightDist, bottomRightDist, bottomLeftDist);
    }

    /**
     * Linear interpolation between start and end values along parameter value t.
     */
    public static float lerp(float start, float end, float t) {
        // Not clamped, so t outside 0..1 extrapolates. lerp(10, 20, 0.25) = 12.5.
        return (1f - t) * start + t * end;
    }

    /**
     * Returns a new rectangle of the same size whose centre is (x, y).
     */
    public static RectF moveCenterTo(RectF rect, float x, float y) {
        RectF moved = new RectF(rect);
        moved.offset(x - rect.centerX(), y - rect.centerY());
        return moved;
    }

    public static RectF moveCenterTo(RectF rect, PointF center) {
        return moveCenterTo(rect, center.x, center.y);
    }


    private static float maxOfFour(float ne0, float ne1, float ne2, float ne3) {
       return ne0 > ne1 && ne0 > ne2 && ne0 > ne3
               ? ne0
               : ne1 > ne2 && ne1 > ne3
                       ? ne1
                       :ne2 > ne3
                               ? ne2
                               : ne3;
    }
}
