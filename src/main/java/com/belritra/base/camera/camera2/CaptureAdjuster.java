/*
 * Hooks for adjusting captures: a callback when each capture starts, and setting exposure
 * compensation through a controller.
 */
package com.belritra.base.camera.camera2;

import android.hardware.camera2.CaptureRequest;

public interface CaptureAdjuster {
	void onCaptureStarted(CaptureRequest req, long timestamp);
	void setExposureCompensation(Camera2Controller cameraController, Float value);
}
