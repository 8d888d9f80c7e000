/*
 * Draws a horizontal scan-line bitmap across the middle of the viewfinder, picking one of two
 * bitmaps by highlight state. Because Viewfinder.draw calls the overridden getViewfinderRect, the
 * background and the line both use the narrowed band.
 */
package com.belritra.barcodepicker.internal.gui.viewfinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import sdk.core.ui.graphics.BitmapDrawer;
import sdk.core.ui.image.LazyBitmap;
import app.barcode.common.util.ResourceLoader;

import com.belritra.barcodepicker.internal.gui.ScanOverlayImpl;

public class ScanLineViewfinder extends Viewfinder {
    private final LazyBitmap blueLine, whiteLine;

    public ScanLineViewfinder(Context context, boolean isFlipped, Viewfinder currentViewfinder, int mode) {
        super(context, isFlipped, currentViewfinder, mode);
        this.blueLine = new LazyBitmap(ResourceLoader.getResourceId(context, "scan_line_blue", "raw"));
        this.whiteLine = new LazyBitmap(ResourceLoader.getResourceId(context, "scan_line_white", "raw"));
    }

    @Override
    protected Rect getViewfinderRect() {
        Rect rawRect = super.getViewfinderRect();
        // The band is 30dp tall, centered on the base rectangle's vertical center and keeping its
        // left and right edges.
        final int viewfinderHeight = dpToPx(15);
        return new Rect(rawRect.left,
                        rawRect.centerY() - viewfinderHeight,
                        rawRect.right,
                        rawRect.centerY() + viewfinderHeight);
    }

    @Override
    void drawContent(Context context, Canvas canvas, Rect viewfinderRect) {
        Bitmap line;
        int lineColor;
        // In each state a color still equal to the one Viewfinder.init assigns (the RGB value for
        // RECOGNIZED, white for DEFAULT) is replaced by 0, so only a changed color reaches
        // BitmapDrawer.
        if(this.isHighlighted()) {
            line = this.whiteLine.getBitmap(context);
            lineColor = this.getHighlightColor(ScanOverlayImpl.HighlightingState.RECOGNIZED);
            if(lineColor == Color.rgb(57, 192, 204)) {//default value
                lineColor = 0;
            }
        } else {
            line = this.blueLine.getBitmap(context);
            lineColor = this.getHighlightColor(ScanOverlayImpl.HighlightingState.DEFAULT);
            if(lineColor == Color.WHITE) {//default value
                lineColor = 0;
            }
        }

        // Flipped viewfinders draw the bitmap rotated by 270 degrees; the line is 14dp tall,
        // starting 7dp above the center and spanning the full width.
        int rotation = this.isFlipped() ? 270 : 0;

        int lineHalf = dpToPx(7);
        BitmapDrawer.draw(canvas, line, viewfinderRect.left, viewfinderRect.centerY() - lineHalf, viewfinderRect.right - viewfinderRect.left, dpToPx(14), false, rotation, lineColor);
    }
}
