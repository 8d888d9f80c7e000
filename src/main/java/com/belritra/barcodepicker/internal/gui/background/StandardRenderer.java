/*
 * Dims everything outside the viewfinder rect and places the density-sized logo so it straddles
 * the viewfinder's bottom edge. It reports the logo's width and right offset so the outline's gap
 * lines up with the logo.
 */
package com.belritra.barcodepicker.internal.gui.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.barcode.common.util.DisplayUtils;
import sdk.core.ui.graphics.BitmapDrawer;

/**
 * Dims the view around the viewfinder and sets the logo, 80x20dp, into the viewfinder's bottom
 * right corner, 12dp in from its right edge. A flipped layout turns the logo by 270 degrees.
 */
public class StandardRenderer extends ViewfinderRenderer {
    private final Paint dim = new Paint();
    private final boolean flipped;
    private final int logoWidth;
    private final int logoHeight;
    private final int logoOffset;

    public StandardRenderer(Context context, boolean flipped) {
        super(context, "belritra_logo");
        this.flipped = flipped;
        // Alpha 0x66 is 102 of 255, about 40% black.
        dim.setColor(0x66000000);
        logoWidth = DisplayUtils.dpToPx(context, 80);
        logoHeight = DisplayUtils.dpToPx(context, 20);
        logoOffset = DisplayUtils.dpToPx(context, 12);
    }

    @Override
    public void draw(Context context, Canvas canvas, int width, int height, Rect viewfinder) {
        // The top and bottom bands span the full width, and the side bands cover only the rows
        // between them, so no area is dimmed twice.
        canvas.drawRect(0, 0, width, viewfinder.top, dim);
        canvas.drawRect(0, viewfinder.bottom, width, height, dim);
        canvas.drawRect(0, viewfinder.top, viewfinder.left, viewfinder.bottom, dim);
        canvas.drawRect(viewfinder.right, viewfinder.top, width, viewfinder.bottom, dim);
        Bitmap logo = getLogo(context);
        // At density 3 the logo is 240x60 px with a 36 px offset, so a viewfinder right edge of
        // 900 gives x = 900 - 36 - 240 = 624, and y = bottom - 30 puts half the logo above the
        // bottom edge.
        BitmapDrawer.draw(canvas, logo, viewfinder.right - logoOffset - logoWidth,
                viewfinder.bottom - logoHeight / 2, logoWidth, logoHeight, false, flipped ? 270 : 0, 0);
    }

    @Override
    public int getRightCornerWidth() {
        return logoWidth;
    }

    @Override
    public int getRightCornerOffset() {
        return logoOffset;
    }
}
