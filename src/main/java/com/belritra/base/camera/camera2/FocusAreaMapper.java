/*
 * Converts a focus region given in normalized coordinates into a camera metering rectangle for a
 * frame of the given size, swapping the x and y axes on the way.
 */
package com.belritra.base.camera.camera2;

import android.annotation.TargetApi;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;
import android.util.Size;

import com.belritra.base.camera.SbFocusEvent;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class FocusAreaMapper {

	static MeteringRectangle toMeteringRectangle(SbFocusEvent.FocusRegion region, Size size) {
		int width = size.getWidth() - 1;
		int height = size.getHeight() - 1;

		float xF = region.getY() * width;
		float wF = region.getHeight() * width;
		float yF = region.getX() * height;
		float hF = region.getWidth() * height;

		int x = (int) xF;
		int w = (int) wF;
		int y = (int) yF;
		int h = (int) hF;

		// An edge at zero is moved in by one pixel: with a frame width of 1920, a region starting
		// at y=0 with height 0.5 gives x=0 and w=959, which become x=1 and w=958.
		if (x == 0) {
			w--;
			x = 1;
		}
		if (y == 0) {
			h--;
			y = 1;
		}
		if (x + w == size.getWidth()) {
			w--;
		}
		if (y + h == size.getHeight()) {
			h--;
		}

		return new MeteringRectangle(x, y, w, h, 1);
	}
}
