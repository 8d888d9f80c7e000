package com.belritra.base.camera.resolution;

import android.content.Context;

import java.util.List;

/**
 * Chooses the capture (preview) size from the sizes a camera offers: the largest one that holds at
 * most maxPixels pixels, or the smallest one when none is that small.
 */
public abstract class FocusController {

    public static final class CaptureSize {
        public final int width;
        public final int height;

        public CaptureSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static final CaptureSize DEFAULT_SIZE = new CaptureSize(640, 480);

    private final int maxPixels;

    protected FocusController(int maxPixels) {
        this.maxPixels = maxPixels;
    }

    /**
     * An empty list gives DEFAULT_SIZE.
     */
    public CaptureSize selectCaptureSize(Context context, List<CaptureSize> sizes) {
        CaptureSize best = null;
        CaptureSize smallest = null;
        for (CaptureSize size : sizes) {
            int pixels = size.width * size.height;
            if (smallest == null || pixels < smallest.width * smallest.height) {
                smallest = size;
            }
            if (pixels <= maxPixels && (best == null || pixels > best.width * best.height)) {
                best = size;
            }
        }
        if (best != null) {
            return best;
        }
        return smallest != null ? smallest : DEFAULT_SIZE;
    }
}
