/*
 * Holds the four corner points of a quadrilateral, either copied from caller points or read from a
 * native quadrilateral handle.
 */
package com.belritra.recognition;

import android.graphics.Point;

public class Quadrilateral {
    public Point topLeft = new Point();
    public Point topRight = new Point();
    public Point bottomLeft = new Point();
    public Point bottomRight = new Point();

    public Quadrilateral() {}

    /**
     * Copies one native point's x and y into an existing Point.
     */
    private void readPoint(long cPoint, Point point) {
        point.x = Native.ScPoint_x_get(cPoint);
        point.y = Native.ScPoint_y_get(cPoint);
    }

    public Quadrilateral(Point topLeft,
                         Point topRight,
                         Point bottomLeft,
                         Point bottomRight) {
        // Copies the coordinates, so later changes to the caller's points do not alter this
        // object.
        this.topLeft.set(topLeft.x, topLeft.y);
        this.topRight.set(topRight.x, topRight.y);
        this.bottomLeft.set(bottomLeft.x, bottomLeft.y);
        this.bottomRight.set(bottomRight.x, bottomRight.y);
    }

    /**
     * Reads each corner without freeing the handle, so freeing it is left to the caller.
     */
    protected Quadrilateral(long handle) {
        long cPoint = Native.ScQuadrilateral_top_left_get(handle);
        readPoint(cPoint, this.topLeft);

        cPoint = Native.ScQuadrilateral_top_right_get(handle);
        readPoint(cPoint, this.topRight);

        cPoint = Native.ScQuadrilateral_bottom_left_get(handle);
        readPoint(cPoint, this.bottomLeft);

        cPoint = Native.ScQuadrilateral_bottom_right_get(handle);
        readPoint(cPoint, this.bottomRight);
    }
}
