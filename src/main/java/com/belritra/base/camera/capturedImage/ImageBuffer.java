package com.belritra.base.camera.capturedImage;

import com.belritra.recognition.ImageDescription;

/**
 * An image buffer storing an image for recognition.
 *
 */

public interface ImageBuffer {
    /**
     * Names the chroma order of a 4:2:0 frame. UNKNOWN covers any other layout.
     */
    public enum Format {
        YCrCb_420,
        YCbCr_420,
        UNKNOWN,
    }

    /**
     * Holds a frame's description together with its pixel bytes. The fields are public and
     * mutable, so anyone sharing one instance sees the others' changes.
     */
    public static class ImageData {
        public ImageDescription info;
        public byte[] bytes;
    }

    /**
     * Retrieve the image data.
     * @return An {@link ImageData} instance storing the image data.
     */
    public ImageData getData();

    /**
     * Retrieve the height of the image in this buffer.
     *
     * @return The height in pixels.
     */
    public int getHeight();

    /**
     * Retrieve the width of the image in this buffer.
     *
     * @return The width in pixels.
     */
    public int getWidth();

    /**
     * Signalises that this {@link ImageBuffer} is no longer in use.
     *
     * The main purpose is to give the camera implementation the chance to reclaim memory.
     */
    public void release();
}
