/*
 * Keeps the torch's on flag, the availability the camera last reported and the wish to be visible.
 * Every setter ends in refresh(), which derives visibility, image and description from those three
 * together, so the button never shows a stale mix.
 */
package com.belritra.barcodepicker.internal.gui.buttons;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The overlay's torch switch. It shows only while enabled and while the camera reports a torch
 * (availability 1 = off, 2 = on, 0 = none).
 */
public class TorchButton extends OverlayButton {
    private boolean on = false;
    private boolean visibleIfAvailable = true;
    private int availability = 0;
    private String descriptionWhenOff = "Turn the flashlight on";
    private String descriptionWhenOn = "Turn the flashlight off";

    public TorchButton(Context context, boolean legacyMode) {
        super(context, false);
        putImage("off", loadImage("flashlight_turn_on_icon"));
        putImage("off_pressed", loadImage("flashlight_turn_on_icon_pressed"));
        putImage("on", loadImage("flashlight_turn_off_icon"));
        putImage("on_pressed", loadImage("flashlight_turn_off_icon_pressed"));
        refresh();
    }

    /**
     * key is off, off_pressed, on or on_pressed.
     */
    public void setImage(String key, Bitmap image) {
        putImage(key, image);
        refresh();
    }

    public void setVisibleIfTorchAvailable(boolean visible) {
        visibleIfAvailable = visible;
        refresh();
    }

    public void setTorchAvailability(int availability) {
        this.availability = availability;
        // Availability 0 leaves the on flag as it was. For example, 2 turns it on, a following 0
        // hides the button but keeps it on, and a later 1 turns it off.
        if (availability != 0) {
            on = availability == 2;
        }
        refresh();
    }

    public void switchOn() {
        on = true;
        refresh();
    }

    public void switchOff() {
        on = false;
        refresh();
    }

    public void setContentDescriptionWhenOff(String description) {
        descriptionWhenOff = description;
        refresh();
    }

    public void setContentDescriptionWhenOn(String description) {
        descriptionWhenOn = description;
        refresh();
    }

    private void refresh() {
        // The button is visible only when the wish is set and availability is nonzero; any nonzero
        // value counts as available, not just 1 or 2.
        setVisibility(visibleIfAvailable && availability != 0 ? VISIBLE : GONE);
        showState(on ? "on" : "off");
        setContentDescription(on ? descriptionWhenOn : descriptionWhenOff);
    }
}
