/*
 * Draws the outline of a quadrilateral as a closed path through its four corners, using a default
 * color and a 1 dp stroke.
 */
package com.belritra.barcodepicker.internal.gui.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import com.belritra.recognition.Quadrilateral;

public class QuadShape extends BaseShape {

    /**
     * The path that we use to draw the shape.
     */
    private final Path path = new Path();

    /**
     * The path is a snapshot of the corners at call time, so changing the Quadrilateral's points
     * in place does not move it until setLocation runs again; a null location leaves the path
     * empty and nothing is drawn.
     */
    private void updatePath() {
        path.reset();

        Quadrilateral loc = location;
        if (loc != null) {
            path.moveTo(loc.topLeft.x, loc.topLeft.y);
            path.lineTo(loc.topRight.x, loc.topRight.y);
            path.lineTo(loc.bottomRight.x, loc.bottomRight.y);
            path.lineTo(loc.bottomLeft.x, loc.bottomLeft.y);
            path.close();
        }
    }

    public QuadShape(Context context) {
        super(context);
        setColor(Color.rgb(57, 192, 204));
        setStrokeWidth(1);
    }

    @Override
    public void setLocation(Quadrilateral value) {
        super.setLocation(value);
        updatePath();
    }

    public void setStrokeWidth(int width) {
        // The width is given in dp and converted to pixels for the current display.
        paint.setStrokeWidth(dpToPx(width));
    }

    @Override
    protected void drawShape(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
