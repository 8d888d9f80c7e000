package com.belritra.barcodepicker.internal.gui.background;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.barcode.common.util.DisplayUtils;
import sdk.core.ui.graphics.BitmapDrawer;

/**
 * Leaves the camera picture undimmed and puts the small tracking logo, 60x16dp, into the view's
 * bottom right corner. The viewfinder's outline needs no gap for it.
 */
public class CompactRenderer extends ViewfinderRenderer {
    private final boolean flipped;
    private final int logoWidth;
    private final int logoHeight;
    private final int margin;

    public CompactRenderer(Context context, boolean flipped) {
        super(context, "belritra_tracking_logo");
        this.flipped = flipped;
        logoWidth = DisplayUtils.dpToPx(context, 60);
        logoHeight = DisplayUtils.dpToPx(context, 16);
        margin = DisplayUtils.dpToPx(context, 10);
    }

    @Override
    public void draw(Context context, Canvas canvas, int width, int height, Rect viewfinder) {
        BitmapDrawer.draw(canvas, getLogo(context), width - margin - logoWidth, height - margin - logoHeight,
                logoWidth, logoHeight, false, flipped ? 270 : 0, 0);
    }

    @Override
    public int getRightCornerWidth() {
        return 0;
    }

    @Override
    public int getRightCornerOffset() {
        return 0;
    }
}
