package com.belritra.recognition;

/**
 * Describes the memory layout of an image passed to native code. Every setter writes straight into
 * the native description.
 */
public class ImageDescription extends NativeObject {
    static {
        // Further layouts are queried from the native library without keeping the values.
        Native.SC_IMAGE_LAYOUT_UNKNOWN_get();
        Native.SC_IMAGE_LAYOUT_GRAY_8U_get();
        Native.SC_IMAGE_LAYOUT_RGB_8U_get();
        Native.SC_IMAGE_LAYOUT_ARGB_8U_get();
        Native.SC_IMAGE_LAYOUT_YUYV_8U_get();
    }

    /**
     * Constant to represent a rgba 8u image layout for the
     * {@link ImageDescription#setLayout(int)} method.
     */
    static public final int layoutRgba8u = Native.SC_IMAGE_LAYOUT_RGBA_8U_get();

    /**
     * Constant to represent a ypcbcr 8u image layout for the
     * {@link ImageDescription#setLayout(int)} method.
     */
    static public final int layoutYpcbcr8u = Native.SC_IMAGE_LAYOUT_YPCBCR_8U_get();

    /**
     * Constant to represent a ypcrcb 8u image layout for the
     * {@link ImageDescription#setLayout(int)} method.
     */
    static public final int layoutYpcrcb8u = Native.SC_IMAGE_LAYOUT_YPCRCB_8U_get();

    /**
     * Creates a new native description, which this object owns and releases on dispose.
     */
    public ImageDescription() {
        super(Native.sc_image_description_new());
    }

    @Override
    protected void release(long userData) {
        Native.sc_image_description_release(userData);
    }

    /**
     * Takes one of the layout constants from this class.
     */
    public void setLayout(int value) {
        Native.sc_image_description_set_layout(handle, value);
    }

    public void setFirstPlaneOffset(int value) {
        Native.sc_image_description_set_first_plane_offset(handle, value);
    }

    public void setFirstPlaneRowBytes(int value) {
        Native.sc_image_description_set_first_plane_row_bytes(handle, value);
    }

    /**
     * The native value is narrowed to int. The same holds for getWidth.
     */
    public int getHeight() {
        return (int) Native.sc_image_description_get_height(handle);
    }

    public int getWidth() {
        return (int) Native.sc_image_description_get_width(handle);
    }

    /**
     * Takes the total byte size of the image memory.
     */
    public void setMemorySize(int value) {
        Native.sc_image_description_set_memory_size(handle, value);
    }

    public void setSecondPlaneRowBytes(int value) {
        Native.sc_image_description_set_second_plane_row_bytes(handle, value);
    }

    public void setSecondPlaneOffset(int value) {
        Native.sc_image_description_set_second_plane_offset(handle, value);
    }

    public void setWidth(int value) {
        Native.sc_image_description_set_width(handle, value);
    }

    public void setHeight(int value) {
        Native.sc_image_description_set_height(handle, value);
    }
}
