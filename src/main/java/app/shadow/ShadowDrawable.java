package app.shadow;

import android.graphics.Rect;

import b.a.l.a.c_2;

public class ShadowDrawable extends c_2 {

    // used to calculate content padding
    static final double COS_45 = Math.cos(Math.toRadians(45));

    public final void setCornerRadius(float radius) {
        throw null;
    }

    public void setShadowSize(float shadowSize, float maxShadowSize) {
        throw null;
    }

    public float getMaxShadowSize() {
        throw null;
    }

    public void setMaxShadowSize(float maxShadowSize) {
        throw null;
    }

    @Override
    public boolean getPadding(Rect padding) {
        throw null;
    }

    public static float calculateVerticalPadding(float maxShadowSize, float cornerRadius,
                                                 boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            // (1 - COS_45) is about 0.293, the part of a corner radius beyond the arc's 45° point.
            // maxShadowSize 4, cornerRadius 10: 6 + 2.93 = 8.93.
            return (float) (maxShadowSize * 1.5f + (1 - COS_45) * cornerRadius);
        } else {
            return maxShadowSize * 1.5f;
        }
    }

    public static float calculateHorizontalPadding(float maxShadowSize, float cornerRadius,
                                                   boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            // Same as vertical but without the 1.5 factor: the same inputs give 4 + 2.93 = 6.93.
            return (float) (maxShadowSize + (1 - COS_45) * cornerRadius);
        } else {
            return maxShadowSize;
        }
    }

    protected ShadowDrawable() {
        super(null);
    }
}
