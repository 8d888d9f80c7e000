package com.belritra.base.camera.resolution;

/**
 * Resolution mode 1: capture sizes up to 1280x720.
 */
public class StandardResolutionStrategy extends FocusController {
    public StandardResolutionStrategy() {
        super(1280 * 720);
    }
}
