package com.belritra.base.camera.resolution;

/**
 * Resolution mode 2: capture sizes up to 1920x1080.
 */
public class HighResolutionStrategy extends FocusController {
    public HighResolutionStrategy() {
        super(1920 * 1080);
    }
}
