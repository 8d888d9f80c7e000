/*
 * Picks a capture adjuster for a camera: ExposureCompensator when its support check passes for the
 * given characteristics, otherwise ExposureCompensationAdjuster.
 */
package com.belritra.base.camera.camera2;

import android.hardware.camera2.CameraCharacteristics;

class AdjusterFactory {


	public static CaptureAdjuster create(CameraCharacteristics chars) {
		CaptureAdjuster adjuster;
		if (ExposureCompensator.supportsExposureCompensation(chars)) {
			adjuster = new ExposureCompensator();
		} else {
			adjuster = new ExposureCompensationAdjuster();
		}
		return adjuster;
	}
}
