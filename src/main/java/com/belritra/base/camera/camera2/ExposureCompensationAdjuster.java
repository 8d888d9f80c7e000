/*
 * Applies exposure compensation by adding a request configurator that converts the value into the
 * camera's compensation setting. The capture-start callback does nothing.
 */
package com.belritra.base.camera.camera2;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.util.Range;
import android.util.Rational;

import com.belritra.base.camera.ClampUtils;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class ExposureCompensationAdjuster implements CaptureAdjuster {
	@Override
	public void onCaptureStarted(CaptureRequest req, long timestamp) { }

	@Override
	public void setExposureCompensation(final Camera2Controller camera, final Float compensation) {
		// A null compensation is treated as no compensation.
		final float comp = compensation == null ? 0 : compensation;
		camera.configureRequest(new Camera2Controller.RequestConfigurator() {
			@Override
			public void applyTo(CaptureRequest.Builder request) {
				CameraCharacteristics characteristics = camera.getCharacteristics();
				Range<Integer> range = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
				Rational step = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
				// If the device reports no compensation range or step, the request stays
				// unchanged.
				if (range!=null&&step!=null) {
					float exposureStep = step.floatValue();
					// The value, the step size (a step of 1/3 gives 0.333) and the range bounds go
					// to divideRoundClamped, and its integer result is written as the compensation
					// setting.
					int mapped = ClampUtils.divideRoundClamped(comp, exposureStep, range.getLower(), range.getUpper());
					request.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, mapped);
				}
			}
		});
	}
}
