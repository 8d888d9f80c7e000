package com.belritra.base.camera;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;

import com.belritra.base.camera.quirks.CameraQuirks;
import com.belritra.recognition.Native;

import java.util.ArrayList;
import java.util.List;

/**
 * This class handles filtering of the advertised focus modes.
 */

public class FocusModes {
	
	/**
	 * Filter out focus modes considered to be faulty or to be avoided
	 * on particular devices.
	 * @param supportedFocusModes
	 * @param capabilities
	 * @return Filtered list of supported focus modes.
	 */
	public static List<String> filterFocusModes(List<String> supportedFocusModes, CameraQuirks capabilities) {
		// The caller's list is copied, so it is never modified. Continuous video is always
		// dropped. Continuous picture is dropped only when a torch is supported, and macro only in
		// low-latency mode. remove() does nothing when a mode is absent.
		List<String> filteredFocusModes = new ArrayList<String>(supportedFocusModes);
		removeContinuousVideo(filteredFocusModes);
		if (capabilities.isTorchSupported()) {
			removeContinuousPicture(filteredFocusModes);
		}
		if (capabilities.isLowLatency()) {
			removeMacro(filteredFocusModes);
		}
		
		return filteredFocusModes;
	}

	/**
	 * Remove continuous picture focus mode.
	 * @param filteredFocusModes
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static void removeContinuousPicture(List<String> filteredFocusModes) {
		filteredFocusModes.remove(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
	}
	
	/**
	 * Remove continuous video focus mode.
	 * @param filteredFocusModes
	 */
	private static void removeContinuousVideo(List<String> filteredFocusModes) {
		filteredFocusModes.remove(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
	}
	
	/**
	 * Remove macro focus mode on certain devices.
	 * @param filteredFocusModes
	 */
	private static void removeMacro(List<String> filteredFocusModes) {
		filteredFocusModes.remove(Camera.Parameters.FOCUS_MODE_MACRO);
	}

	/**
	 * Create a bitmask for the focus modes supported by the device. 
	 * @param supportedFocusModes
	 * @return Bitmask.
	 */
	public static int getFocusFlags(List<String> supportedFocusModes) {
		int mask = 0;
		
		// Either continuous mode maps to the AUTO flag, and the plain auto mode maps to MANUAL. An
		// empty list yields a mask of 0.
		if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) ||
			supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
			mask |= Native.SC_CAMERA_FOCUS_MODE_AUTO_get();
		}
		if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			mask |= Native.SC_CAMERA_FOCUS_MODE_MANUAL_get();
		}
		if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
			mask |= Native.SC_CAMERA_FOCUS_MODE_FIXED_get();
		}
		
		return mask;
	}
	
}
