package com.belritra.barcodepicker.internal;

import android.graphics.Matrix;

import app.barcode.text.PreviewSurface;

import com.belritra.base.camera.capturedImage.ImageBuffer;
import com.belritra.base.camera.capturedImage.ImageMetadata;

public interface CapturedFrames {

    /**
     * Hands a frame to the text recognizer, with the camera rotation in degrees.
     */
    void start(Frame frame, int rotation);

    void stop();

    void setTransform(Matrix transform);

    void setPreview(PreviewSurface previewSurface);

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
