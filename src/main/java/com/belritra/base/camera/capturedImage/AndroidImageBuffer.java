/*
 * Copies a YUV_420_888 Image into one reusable byte array, with the full luma block first and the
 * chroma data after it, and records size and layout in an ImageDescription. load fills the array
 * and marks the buffer ready, and release clears that flag. getData returns the same ImageData
 * object every time, so a caller still holding it sees the bytes of the next load.
 */
package com.belritra.base.camera.capturedImage;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.media.Image;
import android.os.Build;

import com.belritra.recognition.ImageDescription;
import com.belritra.recognition.Native;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class AndroidImageBuffer implements ImageBuffer {
    /**
     * Set by load and cleared by release. Because release uses compareAndSet(true, false), calling
     * it on a buffer that is not ready changes nothing.
     */
    private final AtomicBoolean ready = new AtomicBoolean(false);

    private ImageData data;

    public AndroidImageBuffer() {
    	ImageBuffer.Format format = ImageBuffer.Format.YCbCr_420;
    	data = new ImageData();
    	data.info = new ImageDescription();
    }

    public void load(Image image) {
        if (image.getFormat() != ImageFormat.YUV_420_888) {
            throw new IllegalArgumentException("only YUV420 images are supported");
        }

        // Luma is one byte per pixel and chroma adds half as much again. For example, 640 x 480
        // gives 307200 + 153600 = 460800 bytes.
        int memorySize = (image.getWidth() * image.getHeight() * 3) / 2;
        
        // The array is reallocated only when the dimensions differ from the previous load, so
        // frames of the same size reuse it.
        if ((image.getWidth() != data.info.getWidth()) ||
        	    (image.getHeight() != data.info.getHeight())) {
        	    data.bytes = new byte[memorySize];
         }
        
        data.info.setWidth(image.getWidth());
        data.info.setHeight(image.getHeight());
        data.info.setLayout(ImageDescription.layoutYpcbcr8u);
        data.info.setMemorySize(memorySize);

        Image.Plane[] planes = image.getPlanes();

        ByteBuffer buffer = planes[0].getBuffer();
        // Luma fills width x height bytes, so the chroma planes are written from this offset
        // onward.
        int offset = image.getWidth() * image.getHeight();

        // When rows have no padding, the luma plane comes across in one bulk read. Otherwise each
        // row is read from its row-stride position and packed to width bytes, which drops the
        // padding.
        if (image.getWidth() == planes[0].getRowStride()) {
            buffer.get(data.bytes, 0, image.getWidth() * image.getHeight());
        } else {
            for (int i = 0; i < image.getHeight(); i++) {
                ((Buffer) buffer).position(i * planes[0].getRowStride());
                buffer.get(data.bytes, i * image.getWidth(), image.getWidth());
            }
        }

        // Planes 1 and 2 go to the native copy with destination offsets one byte apart after the
        // luma block. Each call gets half width, half height and that plane's own pixel and row
        // strides.
        for (int i = 1; i < 3; ++i) {
            Native.sc_copy_direct_uv_buffer_plane(planes[i].getBuffer(), data.bytes, offset + i - 1, (image.getWidth() / 2),
                planes[i].getPixelStride(), planes[i].getRowStride(), image.getHeight() / 2);
        }

        ready.set(true);
    }
        
    @Override
    public int getHeight() {
        return data.info.getHeight();
    }

    @Override
    public int getWidth() {
        return data.info.getWidth();
    }

    public boolean isReady() {
        return ready.get();
    }

    @Override
    public void release() {
        ready.compareAndSet(true, false);
    }

	@Override
	public ImageData getData() {
		return data;
	}
}
