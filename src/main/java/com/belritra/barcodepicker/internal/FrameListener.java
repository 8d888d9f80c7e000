/*
 * Callback for each camera frame, receiving the image buffer, its metadata and the current scan
 * session state.
 */
package com.belritra.barcodepicker.internal;

import com.belritra.base.camera.capturedImage.ImageBuffer;
import com.belritra.base.camera.capturedImage.ImageMetadata;

public interface FrameListener {

    void onFrame(ImageBuffer buffer, ImageMetadata metadata, ScanSessionState state);
}
