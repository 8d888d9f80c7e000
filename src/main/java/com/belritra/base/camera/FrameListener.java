package com.belritra.base.camera;

import com.belritra.base.camera.capturedImage.ImageBuffer;
import com.belritra.base.camera.capturedImage.ImageMetadata;

/**
 * Listener that gets notified whenever a new frame is available.
 */
public interface FrameListener {
	
	/**
	 * Receive the frame data.
	 *
	 * @param buffer Frame buffer containing the pixel data.
	 * @param metadata Object containing information about the frame, such as timestamp and camera state.
	 */
	void onFrame(ImageBuffer buffer, ImageMetadata metadata);

}
