/*
 * Exposes the shadow sizing of a Material shadow wrapper drawable. It adds static helpers that
 * compute how much padding content needs around such a shadow.
 */
package app.shadow;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.shadow.ShadowDrawableWrapper;

public class ShadowDrawable extends ShadowDrawableWrapper {

    // used to calculate content padding
    static final double COS_45 = Math.cos(Math.toRadians(45));

    /**
     * Declared final, so subclasses cannot change how the corner radius reaches the wrapper.
     */
    public final void setCornerRadius(float radius) {
        super.setCornerRadius(radius);
    }

    public void setShadowSize(float shadowSize, float maxShadowSize) {
        super.setShadowSize(shadowSize, maxShadowSize);
    }

    public float getMaxShadowSize() {
        return super.getMaxShadowSize();
    }

    public void setMaxShadowSize(float maxShadowSize) {
        super.setMaxShadowSize(maxShadowSize);
    }

    @Override
    public boolean getPadding(Rect padding) {
        return super.getPadding(padding);
    }

    public static float calculateVerticalPadding(float maxShadowSize, float cornerRadius,
                                                 boolean addPaddingForCorners) {
        // Vertical padding is 1.5 times the shadow size, plus (1 - cos 45°) of the radius when
        // corners count. For example, maxShadowSize 4 and cornerRadius 10 give 6 + 2.93 = 8.93, or
        // 6 without corners.
        if (addPaddingForCorners) {
            return (float) (maxShadowSize * 1.5f + (1 - COS_45) * cornerRadius);
        } else {
            return maxShadowSize * 1.5f;
        }
    }

    public static float calculateHorizontalPadding(float maxShadowSize, float cornerRadius,
                                                   boolean addPaddingForCorners) {
        // Horizontal padding uses the shadow size without the 1.5 factor, so the same inputs give
        // 4 + 2.93 = 6.93, or 4 without corners.
        if (addPaddingForCorners) {
            return (float) (maxShadowSize + (1 - COS_45) * cornerRadius);
        } else {
            return maxShadowSize;
        }
    }

    public ShadowDrawable(Context context, Drawable content, float radius, float shadowSize,
                          float maxShadowSize) {
        super(context, content, radius, shadowSize, maxShadowSize);
    }
}
