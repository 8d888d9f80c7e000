/*
 * Base for drawable outlines: it holds a stroke Paint, a location and two flags, and draw hands
 * off to the subclass's drawShape only while drawing is enabled.
 */
package com.belritra.barcodepicker.internal.gui.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.barcode.common.util.DisplayUtils;

import com.belritra.recognition.Quadrilateral;

public abstract class BaseShape {
    protected final Context context;
    protected final Paint paint;
    /**
     * Public and mutable; the corner animators in ShapeOverlay write into this object in place.
     */
    public Quadrilateral location;
    /**
     * Starts false; draw does not check it, and subclasses read it through isVisible.
     */
    private boolean visible;
    private boolean drawEnabled;

    public BaseShape(Context context) {
        this.context = context;
        this.paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Drawing starts enabled while visibility starts off.
        drawEnabled = true;
    }

    protected int dpToPx(int dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public void setDrawEnabled(boolean drawEnabled) {
        this.drawEnabled = drawEnabled;
    }

    protected boolean isVisible() {
        return visible;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLocation(Quadrilateral location) {
        this.location = location;
    }

    /**
     * Only drawEnabled gates drawing here; visibility is left to the subclasses.
     */
    public void draw(Canvas canvas) {
        if (drawEnabled) {
            drawShape(canvas);
        }
    }

    protected abstract void drawShape(Canvas canvas);
}
