package com.belritra.barcodepicker.internal.gui.buttons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.barcode.common.util.DisplayUtils;
import app.barcode.common.util.ResourceLoader;
import sdk.app.base.geometry.PixelRect;

import java.util.HashMap;
import java.util.Map;

/**
 * An image button of the scan overlay. Each state has an image and a pressed image, stored under
 * "state" and "state_pressed".
 */
abstract class OverlayButton extends ImageButton {
    private final Map<String, Bitmap> images = new HashMap<String, Bitmap>();
    private final boolean alignRight;
    private PixelRect rect = null;

    OverlayButton(Context context, boolean alignRight) {
        super(context);
        this.alignRight = alignRight;
        setBackgroundColor(Color.TRANSPARENT);
        setScaleType(ScaleType.FIT_CENTER);
        setPadding(0, 0, 0, 0);
    }

    public void setRect(PixelRect rect) {
        this.rect = rect;
    }

    /**
     * Places the button in a parent of the given size: at the rect when one was set, otherwise
     * 40dp square, 15dp from the top and from the left or right edge.
     */
    public void updatePosition(int parentWidth, int parentHeight) {
        RelativeLayout.LayoutParams params;
        if (rect != null) {
            params = new RelativeLayout.LayoutParams(rect.width, rect.height);
            params.leftMargin = rect.x;
            params.topMargin = rect.y;
        } else {
            int size = DisplayUtils.dpToPx(getContext(), 40);
            int margin = DisplayUtils.dpToPx(getContext(), 15);
            params = new RelativeLayout.LayoutParams(size, size);
            params.topMargin = margin;
            params.leftMargin = alignRight ? parentWidth - size - margin : margin;
        }
        setLayoutParams(params);
    }

    void putImage(String key, Bitmap image) {
        images.put(key, image);
    }

    /**
     * The raw image resource of that name, or null.
     */
    Bitmap loadImage(String name) {
        int id = ResourceLoader.getResourceId(getContext(), name, "raw");
        return id == 0 ? null : BitmapFactory.decodeResource(getResources(), id);
    }

    void showState(String state) {
        StateListDrawable drawable = new StateListDrawable();
        Bitmap pressed = images.get(state + "_pressed");
        if (pressed != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(getResources(), pressed));
        }
        Bitmap normal = images.get(state);
        if (normal != null) {
            drawable.addState(new int[]{}, new BitmapDrawable(getResources(), normal));
        }
        setImageDrawable(drawable);
    }
}
