package com.belritra.base.camera.resolution;

/**
 * Resolution mode 0: capture sizes up to 640x480.
 */
public class DefaultFocusController extends FocusController {
    public DefaultFocusController() {
        super(640 * 480);
    }
}
