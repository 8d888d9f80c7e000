/*
 * Keeps a front/back flag and two accessibility descriptions. setCameraFacingDirection sets the
 * flag and picks the matching description, and each description setter calls it again with the
 * current flag so that a new text takes effect at once.
 */
package com.belritra.barcodepicker.internal.gui.buttons;

import android.content.Context;

/**
 * The overlay's switch between the back and the front camera, shown only on devices with both.
 */
public class CameraSwitchButton extends OverlayButton {
    private final boolean hasBothCameras;
    private boolean front = false;
    private String descriptionWhenBack = "Switch to the front camera";
    private String descriptionWhenFront = "Switch to the back camera";

    public CameraSwitchButton(Context context, boolean legacyMode, boolean isTablet, boolean hasBothCameras) {
        // Passing true places the button's default position against the right edge.
        super(context, true);
        this.hasBothCameras = hasBothCameras;
        putImage("camera", loadImage("camera_swap_icon"));
        putImage("camera_pressed", loadImage("camera_swap_icon_pressed"));
        showState("camera");
        setVisibilityIfAvailable(VISIBLE);
        setCameraFacingDirection(0);
    }

    public void setVisibilityIfAvailable(int visibility) {
        // Without both cameras the button stays GONE, whatever visibility is requested.
        setVisibility(hasBothCameras ? visibility : GONE);
    }

    /**
     * 1 is the front camera, any other value the back camera.
     */
    public void setCameraFacingDirection(int facing) {
        front = facing == 1;
        setContentDescription(front ? descriptionWhenFront : descriptionWhenBack);
    }

    public void setContentDescriptionWhenBack(String description) {
        descriptionWhenBack = description;
        setCameraFacingDirection(front ? 1 : 0);
    }

    public void setContentDescriptionWhenFront(String description) {
        descriptionWhenFront = description;
        setCameraFacingDirection(front ? 1 : 0);
    }
}
