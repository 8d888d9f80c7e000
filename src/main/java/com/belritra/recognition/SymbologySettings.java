/*
 * Wraps a native symbology-settings handle. The constructor retains the handle and release(long)
 * releases it, and each setter forwards one value to its native call with a boolean turned into 1
 * or 0. The static block calls the checksum getters once at class load and keeps none of their
 * results.
 */
package com.belritra.recognition;

public class SymbologySettings extends NativeObject
{
    static
    {
        Native.SC_CHECKSUM_NONE_get();
        Native.SC_CHECKSUM_MOD_10_get();
        Native.SC_CHECKSUM_MOD_11_get();
        Native.SC_CHECKSUM_MOD_47_get();
        Native.SC_CHECKSUM_MOD_43_get();
        Native.SC_CHECKSUM_MOD_103_get();
        Native.SC_CHECKSUM_MOD_1010_get();
        Native.SC_CHECKSUM_MOD_1110_get();
        Native.SC_CHECKSUM_MOD_16_get();
    }

    /**
     * Package-private, so instances come only from code in this package; the retain call below is
     * matched by the native release in release(long).
     */
    SymbologySettings(long handle)
    {
        super(handle);
        Native.sc_symbology_settings_retain(handle);
    }

    @Override
    protected void release(long handle)
    {
        Native.sc_symbology_settings_release(handle);
    }

    public void setEnabled(boolean enabled)
    {
        Native.sc_symbology_settings_set_enabled(handle, enabled ? 1 : 0);
    }

    public void setColorInvertedEnabled(boolean enabled)
    {
        Native.sc_symbology_settings_set_color_inverted_enabled(handle, enabled ? 1 : 0);
    }

    public void setExtensionEnabled(String extension, boolean enabled)
    {
        Native.sc_symbology_settings_set_extension_enabled(handle, extension, enabled ? 1 : 0);
    }
}
