/*
 * Wraps a frame array that belongs to a LegacyCamera pool. getData exposes the array without
 * copying it, and release hands the same array back to the pool through addCallbackBuffer and
 * marks the buffer released.
 */
package com.belritra.base.camera.capturedImage;

import com.belritra.base.camera.LegacyCamera;
import com.belritra.recognition.ImageDescription;

/**
 * An image buffer storing an image for recognition.
 *
 */

@SuppressWarnings("deprecation")
public class ByteImageBuffer implements ImageBuffer {
    ImageDescription info;
	byte[] bytes;
    LegacyCamera pool;

    boolean released = false;

    public ByteImageBuffer(byte[] bytes, ImageDescription info, LegacyCamera pool) {
        this.bytes = bytes;
        this.info = info;
        this.pool = pool;
        this.released = false;
    }

    /**
     * Each call builds a new ImageData, but its bytes and info are the same references this buffer
     * holds, not copies.
     */
    public ImageData getData() {
        ImageData ret = new ImageData();
        ret.bytes = this.bytes;
        ret.info = this.info;
        return ret;
    }

    public void release() {
        // The array goes back to the pool before released is set, so the pool may reuse it for a
        // later frame.
        pool.addCallbackBuffer(bytes);
        released = true;
    }

    @Override
    public int getHeight() {
        return info.getHeight();
    }

    @Override
    public int getWidth() {
        return info.getWidth();
    }
}
