/*
 * Reads focus data from native objects through raw handles. The trigger constants are fetched from
 * the native library once, when the class loads. readFocusEvent goes from the event's rectangle to
 * its position and size handles and builds a FocusRegion, or returns null when the width or height
 * is zero.
 */
package com.belritra.barcodepicker.internal;

import com.belritra.base.camera.SbFocusEvent;
import com.belritra.recognition.Native;
import com.belritra.recognition.NativeObject;

class NativeFocusEventReader extends NativeObject {
    public static final int triggerAtPoint = Native.SC_FOCUS_TRIGGER_AT_POINT_get();
    public static final int triggerContinuous = Native.SC_FOCUS_TRIGGER_CONTINUOUS_get();
    public static final int triggerNone = Native.SC_FOCUS_TRIGGER_NONE_get();

    static SbFocusEvent.FocusRegion readFocusEvent(long handle) {
        long focusRegion = Native.ScFocusEvent_rect_get(handle);
        long position = Native.ScRectangleF_position_get(focusRegion);
        float x = Native.ScPointF_x_get(position);
        float y = Native.ScPointF_y_get(position);
        long regionSize = Native.ScRectangleF_size_get(focusRegion);
        float width = Native.ScSizeF_width_get(regionSize);
        float height = Native.ScSizeF_height_get(regionSize);
        if (width == 0.0f || height == 0.0f) {
            return null;
        }
        return new SbFocusEvent.FocusRegion(y, x, width, height);
    }

    protected void release(long handle) {
        throw new AbstractMethodError();
    }

    /**
     * Passes a 0 handle, so an instance owns no native object.
     */
    protected NativeFocusEventReader() {
        super(0L);
    }
}
