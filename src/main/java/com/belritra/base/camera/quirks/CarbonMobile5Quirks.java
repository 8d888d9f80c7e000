/*
 * Fixed quirks for one model: torch supported, a base bias of minus one, three vendor parameter
 * keys written directly, and the preview capped at 30 fps.
 */
package com.belritra.base.camera.quirks;

import android.content.Context;
import android.hardware.Camera;

@SuppressWarnings("deprecation")
public class CarbonMobile5Quirks extends CameraQuirks {
	public CarbonMobile5Quirks(Context context) {
		// The settings helper must be static because it runs before super, when no instance exists
		// yet.
		super(context, findBackCameraId());
	}

	private static Settings2 findBackCameraId() {
		Settings2 settings = new Settings2();
		settings.specialDevice = false;
		settings.torchSupported = true;
		settings.lowLatency = false;
		settings.exposureBias = -1;
		return settings;
	}

	@Override
	public void applyParameters(Camera.Parameters parameters, float exposureBias) {
		parameters.set("sharpness", 0);
		parameters.set("mce", "disable");
		parameters.set("contrast", 0);

		// Takes the larger of the built-in -1 and the caller's bias. A request of -2 gives -1, and
		// a request of 0.5 gives 0.5.
		setExposureCompensation(parameters, Math.max(getExposureBias(), exposureBias));

		// 30 * 1000 caps the upper preview rate at 30 fps, in the API's fps-times-1000 units.
		setFpsRange(parameters, 30 * 1000, false);
	}
}
