/*
 * Draws the viewfinder as a stroked rounded rectangle whose corner radius comes from the padding,
 * leaving a gap on the bottom edge near the right corner when shouldRoundCorners allows it. The
 * Viewfinder constructor calls init, which creates the Paint before the superclass defaults run,
 * because those defaults call the overridden setStrokeWidth and setHighlightColors that write into
 * it. drawContent rebuilds the Path only when the rectangle changes and otherwise strokes the
 * cached one.
 */
package com.belritra.barcodepicker.internal.gui.viewfinder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.belritra.barcodepicker.internal.gui.ScanOverlayImpl;

import java.util.Map;

public class CornerViewfinder extends Viewfinder {

    // Control point factor for approximating a quarter circle with a cubic Bezier curve
    private static final float KAPPA = 0.55222845f;
    /**
     * Declared without an initializer, like path, so the object init assigns while the superclass
     * constructor runs survives; lastRect's explicit null initializer runs only after that
     * constructor returns.
     */
    private Paint paint;
    private Path path;
    private Rect lastRect = null;

    public CornerViewfinder(Context context, boolean isFlipped, int mode) {
        this(context, isFlipped, null, mode);
    }

    public CornerViewfinder(Context context, boolean isFlipped, Viewfinder currentViewfinder, int mode) {
        super(context, isFlipped, currentViewfinder, mode);
    }

    @Override
    public void setStrokeWidth(int strokeWidth) {
        super.setStrokeWidth(strokeWidth);
        // The width arrives in dp and is stored on the Paint in pixels.
        this.paint.setStrokeWidth(this.dpToPx(strokeWidth));
    }

    @Override
    public void setPadding(int padding) {
        super.setPadding(padding);
    }

    @Override
    public void setHighlightColors(
            Map<ScanOverlayImpl.HighlightingState, Integer> highlightColor) {
        super.setHighlightColors(highlightColor);
        // After merging, the Paint takes the DEFAULT state color, so the stroke color follows
        // whatever is set for that state.
        this.paint.setColor(getHighlightColor(ScanOverlayImpl.HighlightingState.DEFAULT));
    }

    @Override
    public void init() {
        // Create a new Paint that will be used to configure a canvas later.
        this.paint = new Paint();
        super.init();
        this.path = new Path();
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
    }

    @Override
    public boolean shouldRoundCorners() {
        // Rounding needs the right-corner element width and offset plus twice the padding to fit
        // inside the width, and more than 6dp of height; if either fails, or the base check fails,
        // the result is false.
        final int cornerWithPadding = this.background.getRightCornerWidth() + this.background.getRightCornerOffset() + 2 * this.dpToPx(this.getPadding());
        final int cornerHeight = dpToPx(6);

        final Rect viewfinderRect = getViewfinderRect();
        return super.shouldRoundCorners() && 
                cornerWithPadding < viewfinderRect.width() &&
                cornerHeight < viewfinderRect.height();
    }

    @Override
    void drawContent(Context context, Canvas canvas, Rect rect) {
        // Rect.equals compares coordinates and getViewfinderRect returns a fresh Rect on each
        // draw, so the path is rebuilt only when the geometry actually moves.
        if(this.lastRect == null || !this.lastRect.equals(rect)) {
            this.path.reset();

            int rightCornerWidth = this.background.getRightCornerWidth();
            int trueRightCornerWidth = this.background.getRightCornerOffset();
            // Fixed padding of 2dp around the right corner
            int rightCornerPadding = this.dpToPx(2);
            boolean isRounded = this.shouldRoundCorners();
            // Without rounding all gap values drop to zero, so the path ends where it started and
            // the outline is unbroken.
            if(!isRounded) {
                rightCornerWidth = 0;
                trueRightCornerWidth = 0;
                rightCornerPadding = 0;
            }

            // The radius is the padding in pixels, capped at half the width and half the height;
            // e.g. a 600x100 rect with 30px padding gives min(50, min(300, 30)) = 30.
            int corner = Math.min(rect.height() / 2,
                                  Math.min(rect.width() / 2, this.dpToPx(this.getPadding())));

            /*
             * Draw the path starting at the bottom edge, around all four corners.
             */
            if(!isRounded) {
                this.path.moveTo(rect.right - corner, rect.bottom);
            } else {
                // The start sits left of the right-corner element by its width plus 2dp on each
                // side, and the stroke ends at right minus the offset, leaving a bottom-edge gap
                // of that width plus 4dp.
                this.path.moveTo(rect.right - rightCornerWidth - 2*rightCornerPadding - trueRightCornerWidth, rect.bottom);
            }
            this.path.lineTo(rect.left + corner, rect.bottom);
            this.cubicCorner(rect.left + corner, rect.bottom, rect.left, rect.bottom, rect.left, rect.bottom - corner);

            this.path.lineTo(rect.left, rect.top + corner);
            this.cubicCorner(rect.left, rect.top + corner, rect.left, rect.top, rect.left + corner, rect.top);

            this.path.lineTo(rect.right - corner, rect.top);
            this.cubicCorner(rect.right - corner, rect.top, rect.right, rect.top, rect.right, rect.top + corner);

            this.path.lineTo(rect.right, rect.bottom - corner);
            this.cubicCorner(rect.right, rect.bottom - corner, rect.right, rect.bottom, rect.right - corner, rect.bottom);

            if(!isRounded) {
                this.path.lineTo(rect.right - corner, rect.bottom);
            } else {
                this.path.lineTo(rect.right-trueRightCornerWidth, rect.bottom);
            }

            lastRect = rect;
        }
        // Draw everything to a canvas
        canvas.drawPath(this.path, this.paint);
    }

    // Rounded corner from the start point to the end point, bent towards the corner point
    private void cubicCorner(float startX, float startY, float cornerX, float cornerY, float endX, float endY) {
        // Each control point lies KAPPA of the way from its endpoint toward the corner; for start
        // (130,500), corner (100,500) and end (100,470) they come to about (113.4,500) and
        // (100,486.6).
        this.path.cubicTo((cornerX - startX) * KAPPA + startX, (cornerY - startY) * KAPPA + startY,
                (cornerX - endX) * KAPPA + endX, (cornerY - endY) * KAPPA + endY, endX, endY);
    }
}
