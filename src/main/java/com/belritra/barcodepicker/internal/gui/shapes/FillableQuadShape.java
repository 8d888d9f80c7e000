/*
 * QuadShape whose paint can switch between an outline and a solid fill according to a tracking
 * state.
 */
package com.belritra.barcodepicker.internal.gui.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belritra.recognition.Quadrilateral;

public class FillableQuadShape extends QuadShape {
    public FillableQuadShape(Context context) {
        super(context);
    }

    @Override
    public void setLocation(Quadrilateral value) {
        super.setLocation(value);
    }

    @Override
    protected synchronized void drawShape(Canvas canvas) {
        super.drawShape(canvas);
    }

    /**
     * Any nonzero state fills the quadrilateral and state 0 draws only its outline; this method
     * and drawShape share the instance lock.
     */
    public synchronized void setFilled(int state) {
        if (state != 0) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
    }
}
