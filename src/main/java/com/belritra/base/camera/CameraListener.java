/*
 * Callbacks SbICamera.notifyListeners delivers to each registered listener on configuration,
 * readiness or error.
 */
package com.belritra.base.camera;

public interface CameraListener {
    public void onCameraReady(SbICamera camera);

    public void onCameraConfigured(SbICamera camera, SbICamera.CameraFacing targetFacing, int width, int height);

    public void onCameraError(String errorMessage);
}
