/*
 * Focus strategy that never requests focus: update returns a new untriggered event in IGNORE mode
 * on every call, and release frees nothing.
 */
package com.belritra.barcodepicker.internal;

import com.belritra.base.camera.SbFocusEvent;

public class IgnoreFocusStrategy extends FocusStateMachine {
    public IgnoreFocusStrategy(NativeFocusOptions options) {
        super(options);
    }

    @Override
    protected void release(long handle) {
    }

    @Override
    public SbFocusEvent update(boolean focusGestureActive) {
        return createIgnoredFocusEvent();
    }

    /**
     * Each call builds a fresh event, so callers can change the result freely.
     */
    public static SbFocusEvent createIgnoredFocusEvent() {
        new SbFocusEvent();
        SbFocusEvent result = new SbFocusEvent();
        result.triggered = false;
        result.mode = SbFocusEvent.FocusMode.IGNORE;
        return result;
    }
}
