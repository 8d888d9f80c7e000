package com.belritra.barcodepicker.internal;

import com.belritra.base.camera.capturedImage.ImageBuffer;
import com.belritra.base.camera.capturedImage.ImageMetadata;

public interface CapturedFrames {

    /**
     * Has no methods; it only tags types.
     */
    interface FrameMarker {

    }

    /**
     * Mutable holder that pairs an image buffer with its metadata.
     */
    final class Frame {
        public ImageBuffer buffer;
        public ImageMetadata metadata;
    }

}
