/*
 * Holds two images without pressed variants; setState switches which one is drawn, starting at
 * "off".
 */
package com.belritra.barcodepicker.internal.gui.buttons;

import android.content.Context;

/**
 * The overlay's text recognition switch.
 */
public class OcrButton extends OverlayButton {
    public OcrButton(Context context) {
        super(context, false);
        // The "on" state shows the turn-off icon and the "off" state shows the turn-on icon.
        putImage("on", loadImage("ocr_turn_off_icon"));
        putImage("off", loadImage("ocr_turn_on_icon"));
        setState("off");
    }

    /**
     * "on" or "off".
     */
    public void setState(String state) {
        showState(state);
    }
}
