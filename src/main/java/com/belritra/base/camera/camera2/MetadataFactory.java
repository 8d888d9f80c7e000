/*
 * Builds the image metadata for a camera2 frame from the capture result, the request that produced
 * it and the camera's static characteristics. The focus state is resolved first because it decides
 * which focus distance is reported. The requested distance is reported when a manual distance is
 * confirmed as applied; otherwise the lens's own reading is used. Exposure time and
 * rolling-shutter skew are converted from nanoseconds to seconds. Zoom comes from how much of the
 * sensor the crop region covers. The frame image itself is not read.
 */
package com.belritra.base.camera.camera2;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.os.Build;

import app.barcode.common.util.DisplayUtils;

import com.belritra.base.camera.capturedImage.ImageMetadata;
import com.belritra.base.camera.capturedImage.ImageMetadata.FocusState;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MetadataFactory {

	static ImageMetadata createMetadata(Image frame, Camera2Controller controller, TotalCaptureResult res) {
		ImageMetadata metadata = new ImageMetadata();
		Float minFocusDistance = controller.getCharacteristics().get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
		if (minFocusDistance == null) {
			// A missing minimum focus distance is treated as 0, and the uncalibrated unit label
			// then shows 0 as the nearest end.
			minFocusDistance = 0f;
		}
		FocusState focusState = resolveFocusState(res, minFocusDistance);

		metadata.setFocusState(focusState);
		int trigger = res.getRequest().get(CaptureRequest.CONTROL_AF_TRIGGER);
		// A frame counts as focus locked only when its request carried the autofocus start
		// trigger.
		metadata.setFocusLocked(trigger == CameraMetadata.CONTROL_AF_TRIGGER_START);
		metadata.setAperture(res.get(CaptureResult.LENS_APERTURE));

		Float actualFocus = res.get(CaptureResult.LENS_FOCUS_DISTANCE);
		Float requestedFocus = res.getRequest().get(CaptureRequest.LENS_FOCUS_DISTANCE);
		metadata.setFocusDistance(focusState == FocusState.FOCUS_DISTANCE_APPLIED ? requestedFocus : actualFocus);
		//now describe the focus distance units if available
		if (metadata.getFocusDistance() != null) {
            Integer calibration = controller.getCharacteristics().get(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION);
            if (calibration != null) {
				// Calibrated and approximate lenses report focus distance in diopters. Otherwise
				// the label gives the raw scale, for example "0.0 (farthest) - 10.0 (nearest)"
				// when the minimum focus distance is 10.
				if (calibration == CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION_CALIBRATED) {
                    metadata.setFocusDistanceUnit("CALIBRATED: diopters (1/meter)");
                } else if (calibration == CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION_APPROXIMATE) {
                    metadata.setFocusDistanceUnit("APPROXIMATE: diopters (1/meter)");
                } else if (minFocusDistance != null) {
                    //uncalibrated, report the range from farthest to nearest
					metadata.setFocusDistanceUnit("UNCALIBRATED: 0.0 (farthest) - " + minFocusDistance + " (nearest)");
				}
			}
		}

		metadata.setTimestamp(DisplayUtils.getTimestamp());
		metadata.setIso(res.get(CaptureResult.SENSOR_SENSITIVITY));
		Long expoTime = res.get(CaptureResult.SENSOR_EXPOSURE_TIME);
		// For example, 10,000,000 ns becomes 0.01 s.
		metadata.setExposureTime(expoTime == null ? null : expoTime * 0.000000001);
		Long roll = res.get(CaptureResult.SENSOR_ROLLING_SHUTTER_SKEW);
		metadata.setRollingShutterSkew(roll == null ? null : roll * 0.000000001);

		Integer flash = res.get(CaptureResult.FLASH_STATE);
		// The torch counts as on only when the flash state is fired; a state that is not reported
		// stays null rather than false.
		metadata.setTorchOn(flash == null ? null : flash == CaptureResult.FLASH_STATE_FIRED);
		// Zoom is the active array width divided by the crop width: a 4000-pixel array cropped to
		// 2000 gives 2.0.
		metadata.setZoom(controller.getCharacteristics().get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE).width()
				/ (float) res.get(TotalCaptureResult.SCALER_CROP_REGION).width());
		return metadata;
	}

	private static FocusState resolveFocusState(TotalCaptureResult result, float minFocusDistance) {
		FocusState state;
		Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
		if (afState == null) {
			state = FocusState.INACTIVE;
		} else {
			CaptureRequest request = result.getRequest();

			switch (afState) {
			case CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED:
				state = FocusState.FOCUSED_LOCKED;
				break;
			case CameraMetadata.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
				state = FocusState.NOT_FOCUSED_LOCKED;
				break;
			case CameraMetadata.CONTROL_AF_STATE_ACTIVE_SCAN:
				state = FocusState.ACTIVE_SCAN;
				break;
			case CameraMetadata.CONTROL_AF_STATE_INACTIVE:
				Integer afMode = request.get(CaptureRequest.CONTROL_AF_MODE);
				Integer lensState = result.get(CaptureResult.LENS_STATE);
				Float reportedFocus = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
				Float appliedFocus = request.get(CaptureRequest.LENS_FOCUS_DISTANCE);

				if (afMode == null
						|| lensState == null
						|| reportedFocus == null
						|| appliedFocus == null) {
					state = FocusState.MISSING_CAMERA_SUPPORT;
				} else {
					// With autofocus on, an inactive state just means the lens is idle. With
					// autofocus off, the lens is under manual control: movement means it is still
					// adjusting, and a match with the requested distance means the manual distance
					// took effect.
					if (afMode != CameraMetadata.CONTROL_AF_MODE_OFF) {
						state = FocusState.INACTIVE;
					} else if (lensState == CameraMetadata.LENS_STATE_MOVING) {
						state = FocusState.ACTIVE_SCAN;
					} else if (Math.abs(appliedFocus - reportedFocus) < 0.05f) {
						state = FocusState.FOCUS_DISTANCE_APPLIED;
					} else {
						// A lens that has stopped far from the requested distance is taken to mean
						// the device does not support manual focus.
						state = FocusState.MISSING_CAMERA_SUPPORT;
					}
				}
				break;
			default:
				state = FocusState.INACTIVE;

			}
		}
		return state;
	}
}
