/*
 * Divide, round, clamp: (7, 2, 0, 3) gives round(3.5) = 4, clamped to 3.
 */
package com.belritra.base.camera;

public class ClampUtils {
	
	public static int divideRoundClamped(float val, float by, int min, int max) {
		return Math.min(max, Math.max(min, Math.round(val / by)));
	}
}
