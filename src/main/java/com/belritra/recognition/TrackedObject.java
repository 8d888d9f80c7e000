/*
 * Wraps a native tracked-object handle and reads its id and type through native getters.
 * barcodeType is fetched once at class load so that getType() results can be compared with it.
 */
package com.belritra.recognition;

/** An object tracked by the native layer */
public class TrackedObject extends NativeObject
{
    public static final int barcodeType;

    static
    {
        barcodeType = Native.SC_TRACKED_OBJECT_TYPE_BARCODE_get();
    }

    public TrackedObject(long handle)
    {
        super(handle);
    }

    public long getId()
    {
        return Native.sc_tracked_object_get_id(handle);
    }

    public int getType()
    {
        return Native.sc_tracked_object_get_type(handle);
    }

    /**
     * The body is empty, so releasing this wrapper makes no native call for its handle.
     */
    @Override
    protected void release(long handle)
    {

    }
}
