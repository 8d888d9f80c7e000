/*
 * Wraps a native focus state machine and turns each of its events into an SbFocusEvent. update
 * copies region, trigger and range out of the native event, frees it, then maps them to a focus
 * mode and trigger flag. focusAt forwards a tap to the native machine and marks the next update as
 * a locked manual focus. Without that mark, update ignores the native region and uses a square
 * around the point from setFocusPoint.
 */
package com.belritra.barcodepicker.internal;

import android.annotation.SuppressLint;
import android.graphics.PointF;

import com.belritra.base.camera.SbFocusEvent;
import com.belritra.recognition.Native;
import com.belritra.recognition.NativeObject;

class FocusStateMachine extends NativeObject {

    /**
     * Set by focusAt and cleared by the following update, so only one event carries lockedFocus
     * per tap.
     */
    private boolean manualFocusPending = false;
    private PointF focusPoint = new PointF(0.5f, 0.5f);

    public FocusStateMachine(NativeFocusOptions options) {
        super(Native.sc_focus_state_machine_new(options.getHandle()));
    }

    @Override
    protected void release(long handle) {
        Native.sc_focus_state_machine_release(handle);
    }

    public void setFocusPoint(float x, float y) {
        focusPoint.set(x, y);
    }

    public SbFocusEvent update(boolean macroSupport) {
        long nativeFocusEvent = Native.sc_focus_state_machine_update(handle);

        SbFocusEvent.FocusRegion region = NativeFocusEventReader.readFocusEvent(nativeFocusEvent);
        int trigger = Native.ScFocusEvent_trigger_get(nativeFocusEvent);
        int range = Native.ScFocusEvent_range_get(nativeFocusEvent);

        // Freed right after its three values are copied out; nothing below reads the native event
        // again.
        Native.delete_ScFocusEvent(nativeFocusEvent);

        // Without a pending manual focus, use a small square around the focus point.
        if (!manualFocusPending) {
            // For the default 0.5,0.5 point the first two arguments are both 0.375, and the size
            // is 0.25 by 0.25.
            region = new SbFocusEvent.FocusRegion(focusPoint.y - 0.125f, focusPoint.x - 0.125f, 0.25f, 0.25f);
        }

        SbFocusEvent event = buildEvent(region, range, trigger, macroSupport);

        event.lockedFocus = manualFocusPending;
        manualFocusPending = false;

        return event;
    }

    @SuppressLint("InlinedApi")
    private SbFocusEvent buildEvent(SbFocusEvent.FocusRegion region, int range, int trigger, boolean macroSupport) {
        SbFocusEvent event = new SbFocusEvent();
        // A null region can only arrive here when a manual focus was pending, since otherwise
        // update has already built one.
        if (region == null) {
            event.mode = SbFocusEvent.FocusMode.IGNORE;
            return event;
        }
        event.region = region;

        if (macroSupport && range == NativeFocusOptions.rangeNear) {
            event.mode = SbFocusEvent.FocusMode.MACRO;
        } else if (range == NativeFocusOptions.rangeFar) {
            event.mode = SbFocusEvent.FocusMode.INFINITY;
        } else {
            event.mode = SbFocusEvent.FocusMode.AUTO;
        }

        if (trigger == NativeFocusEventReader.triggerNone) {
            event.triggered = false;
            event.mode = SbFocusEvent.FocusMode.IGNORE;
        } else if (trigger == NativeFocusEventReader.triggerAtPoint) {
            event.triggered = true;
        } else if (trigger == NativeFocusEventReader.triggerContinuous) {
            // A continuous trigger returns a fresh event from forRegion, dropping the mode chosen
            // above; update still sets lockedFocus on it.
            return SbFocusEvent.forRegion(region);
        }

        return event;
    }

    public void focusAt(float x, float y) {
        manualFocusPending = true;
        Native.sc_focus_state_machine_manual_focus_at_xy(handle, x, y);
    }

    public void setFocusRange(int near, int far) {
        Native.sc_focus_state_machine_set_focus_range(handle, near, far);
    }

}
