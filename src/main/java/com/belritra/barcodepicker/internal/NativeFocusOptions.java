/*
 * Owns a native focus-options object: the constructor allocates it, each setter writes one field
 * through the handle, and release deletes it. The range constants are read from the native library
 * when the class loads.
 */
package com.belritra.barcodepicker.internal;

import com.belritra.recognition.Native;
import com.belritra.recognition.NativeObject;

class NativeFocusOptions extends NativeObject {
    public static final int rangeFar = Native.SC_FOCUS_RANGE_FAR_get();
    public static final int rangeFull = Native.SC_FOCUS_RANGE_FULL_get();
    public static final int rangeNear = Native.SC_FOCUS_RANGE_NEAR_get();

    NativeFocusOptions() {
        super(Native.new_ScFocusOptions());
    }

    /**
     * Booleans are stored on the native side as 1 or 0.
     */
    void setFocusAtPoint(boolean enabled) {
        Native.ScFocusOptions_focus_at_point_set(this.handle, enabled ? 1 : 0);
    }

    void setRequiresInitialManualFocus(boolean enabled) {
        Native.ScFocusOptions_requires_initial_manual_focus_set(this.handle, enabled ? 1 : 0);
    }

    void setSupportedFocusModes(int modes) {
        Native.ScFocusOptions_supported_focus_modes_set(this.handle, modes);
    }

    @Override
    protected void release(long handle) {
        Native.delete_ScFocusOptions(handle);
    }

    /**
     * The interval is passed through as seconds in a float.
     */
    public void setAutoFocusTriggerInterval(float seconds) {
        Native.ScFocusOptions_auto_focus_trigger_interval_set(this.handle, seconds);
    }
}
