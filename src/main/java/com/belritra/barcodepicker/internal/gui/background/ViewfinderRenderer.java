package com.belritra.barcodepicker.internal.gui.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.barcode.common.util.ResourceLoader;
import sdk.core.ui.image.LazyBitmap;

/**
 * Draws what lies behind the viewfinder's outline: the logo in the viewfinder's bottom right
 * corner, where the outline leaves a gap of getRightCornerWidth() pixels that starts
 * getRightCornerOffset() pixels from the right edge.
 */
public abstract class ViewfinderRenderer {
    private final LazyBitmap logo;

    /**
     * The logo is the raw image of that name, taken in the size (1x, 2x or 3x) that suits the
     * screen density.
     */
    ViewfinderRenderer(Context context, String logoName) {
        float density = context.getResources().getDisplayMetrics().density;
        String suffix = density >= 2.5f ? "3x" : density >= 1.5f ? "2x" : "";
        logo = new LazyBitmap(ResourceLoader.getResourceId(context, logoName + suffix, "raw"));
    }

    Bitmap getLogo(Context context) {
        return logo.getBitmap(context);
    }

    public abstract void draw(Context context, Canvas canvas, int width, int height, Rect viewfinder);

    public abstract int getRightCornerWidth();

    public abstract int getRightCornerOffset();
}
