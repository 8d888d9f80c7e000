/*
 * Wraps a native barcode scanner settings object built from a preset, from JSON or from an
 * existing handle such as a clone. Setters and getters forward to the native object. Rectangles
 * travel as Android RectF on the Java side and as position plus size on the native side, with
 * temporary native rectangles freed right after use. Symbology settings are fetched once per
 * symbology and cached, so repeated calls return the same wrapper.
 */
package com.belritra.recognition;

import android.graphics.RectF;
import android.util.SparseArray;

import com.belritra.base.util.JSONParseException;

public class ScannerSettings extends NativeObject {
    public static final int presetNone = Native.SC_PRESET_NONE_get();

    private SparseArray<SymbologySettings> symbologySettings =
            new SparseArray<SymbologySettings>();

    /**
     * A zero handle signals failure. The message must be read before the native error is deleted,
     * and the error is deleted on both paths before any exception is thrown.
     */
    static long createHandleFromJson(String data) throws JSONParseException {
        long error = Native.new_ScError();
        long handle = Native.sc_barcode_scanner_settings_new_from_json(data, error);

        JSONParseException ex = null;
        if (handle == 0) {
            ex = new JSONParseException(Native.ScError_message_get(error));
        }

        Native.delete_ScError(error);

        if (ex != null) {
            throw ex;
        }

        return handle;
    }
    
 	/**
     * Create a new instance of settings from a preset.
     * 
     * @param preset The settings preset to use.
     */
    public static ScannerSettings fromPreset(int preset) {
    	return new ScannerSettings(preset);    	
    }
    
  	/**
     * Create a new instance of settings from a JSON data string.
     * 
     * @param jsonData Json string.
     *
     * @throws JSONParseException If the JSON cannot be interpreted
     */
    public static ScannerSettings fromJson(String jsonData) throws JSONParseException {
    	return new ScannerSettings(jsonData);
    }                        
    
    
    ScannerSettings(int preset) {
    	super (Native.sc_barcode_scanner_settings_new_with_preset(preset));
    }
	
	/**
	 * A parse failure throws before super runs, so no ScannerSettings is returned.
	 */
	ScannerSettings(String data) throws JSONParseException {
        super(createHandleFromJson(data));
    }

    /**
     * Takes ownership of an existing handle, which dispose later releases; clone relies on this.
     */
    ScannerSettings(long handle) {
        super(handle);
    }

    @Override
    protected void release(long userData) {
        Native.sc_barcode_scanner_settings_release(userData);
    }
    
    
    /**
     * @see #setCodeLocationConstraint2d(int)
     */
    public static final int codeLocationRestrict = Native.SC_CODE_LOCATION_RESTRICT_get();

    /**
     * @see #setCodeLocationConstraint2d(int)
     */
    public static final int codeLocationHint = Native.SC_CODE_LOCATION_HINT_get();

    /**
     * @see #setCodeLocationConstraint2d(int)
     */
    public static final int codeLocationIgnore = Native.SC_CODE_LOCATION_IGNORE_get();

    static {
        // Presets and focus modes are queried from the native library without keeping the values.
        Native.SC_PRESET_ENABLE_RETAIL_SYMBOLOGIES_get();
        Native.SC_PRESET_ENABLE_VIN_DECODING_get();
        Native.SC_PRESET_ENABLE_SSCC_DECODING_get();
        Native.SC_PRESET_ENABLE_SINGLE_FRAME_MODE_get();
        Native.SC_CAMERA_FOCUS_MODE_UNKNOWN_get();
        Native.SC_CAMERA_FOCUS_MODE_FIXED_get();
        Native.SC_CAMERA_FOCUS_MODE_AUTO_get();
        Native.SC_CAMERA_FOCUS_MODE_MANUAL_get();
    }

    @Override
    public ScannerSettings clone() {
        // The copy starts with an empty symbology cache, so its wrappers are fetched fresh from
        // the cloned native object.
        return new ScannerSettings(Native.sc_barcode_scanner_settings_clone(handle));
    }

    public void setSymbologyEnabled(int symbologyValue, boolean enabled) {
        // The native call takes 1 or 0 instead of a boolean.
        Native.sc_barcode_scanner_settings_set_symbology_enabled(handle, symbologyValue,
                enabled ? 1 : 0);
    }

    public void setCodeLocationArea2d(RectF rect) {
        // toNativeRect allocates a native rectangle that this method frees once the setter
        // returns.
        long r = toNativeRect(rect);
        Native.sc_barcode_scanner_settings_set_code_location_area_2d(handle, r);
        Native.delete_ScRectangleF(r);
    }

    public void setCodeLocationConstraint2d(int value) {
        Native.sc_barcode_scanner_settings_set_code_location_constraint_2d(handle,
                value);
    }

    public void setFocusMode(int value) {
        Native.sc_barcode_scanner_settings_set_focus_mode(handle, value);
    }

    public void setMaxNumberOfCodesPerFrame(int value) {
        Native.sc_barcode_scanner_settings_set_max_number_of_codes_per_frame(handle,
                value);
    }

    /**
     * Sets a named integer property by its string key; getProperty reads it back by the same key.
     */
    public void setProperty(String s, int value) {
        Native.sc_barcode_scanner_settings_set_property(handle, s, value);
    }

    public void setSearchArea(RectF rect) {
        long r = toNativeRect(rect);
        Native.sc_barcode_scanner_settings_set_search_area(handle, r);
        Native.delete_ScRectangleF(r);
    }

    public void setCodeLocationArea1d(RectF rect) {
        long r = toNativeRect(rect);
        Native.sc_barcode_scanner_settings_set_code_location_area_1d(handle, r);
        Native.delete_ScRectangleF(r);
    }

    public void setCodeDuplicateFilter(int duplicateFilter) {
        Native.sc_barcode_scanner_settings_set_code_duplicate_filter(handle, duplicateFilter);
    }

    public void setCodeDirectionHint(int codeDirectionHint) {
        Native.sc_barcode_scanner_settings_set_code_direction_hint(handle, codeDirectionHint);
    }

    public void setCodeLocationConstraint1d(int value) {
        Native.sc_barcode_scanner_settings_set_code_location_constraint_1d(handle,
                value);
    }

    public RectF getCodeLocationArea2d() {
        // toRectF deletes the returned native rectangle after reading it, so no separate free is
        // needed here.
        long r = Native.sc_barcode_scanner_settings_get_code_location_area_2d(handle);

        return toRectF(r);
    }

    public int getCodeLocationConstraint1d() {
        return Native.sc_barcode_scanner_settings_get_code_location_constraint_1d(handle);
    }

    public int getCodeLocationConstraint2d() {
        return Native.sc_barcode_scanner_settings_get_code_location_constraint_2d(handle);
    }

    public int getMaxNumberOfCodesPerFrame() {
        return (int) Native.sc_barcode_scanner_settings_get_max_number_of_codes_per_frame(handle);
    }

    public int getProperty(String s) {
        return Native.sc_barcode_scanner_settings_get_property(handle, s);
    }

    public RectF getSearchArea() {
        return toRectF(Native.sc_barcode_scanner_settings_get_search_area(handle));
    }

    public RectF getCodeLocationArea1d() {        
        return toRectF(Native.sc_barcode_scanner_settings_get_code_location_area_1d(handle));
    }

    public SymbologySettings getSymbologySettings(int symbology) {
        // SparseArray.get gives null for a symbology not asked for yet, which leads to a single
        // native fetch.
        SymbologySettings settings = symbologySettings.get(symbology);
        if (settings != null) {
            return settings;
        }
        // The local handle shadows the field, hence this.handle for the settings object.
        long handle = Native.sc_barcode_scanner_settings_get_symbology_settings(this.handle, symbology);

        settings = new SymbologySettings(handle);
        symbologySettings.put(symbology, settings);

        return settings;
    }

    private long toNativeRect(RectF rect) {
        // RectF stores right and bottom, while the native rectangle wants width and height. For
        // example, left 0.1, top 0.2, right 0.9, bottom 0.6 becomes position (0.1, 0.2) and size
        // (0.8, 0.4).
        return Native.sc_rectangle_f_make(rect.left, rect.top, rect.width(), rect.height());
    }

    private RectF toRectF(long cRect) {
        // All four values are read before the rectangle is deleted. Right and bottom are rebuilt
        // as x + width and y + height, reversing toNativeRect.
        long cPos = Native.ScRectangleF_position_get(cRect);
        long cSize = Native.ScRectangleF_size_get(cRect);

        float x = Native.ScPointF_x_get(cPos);
        float y = Native.ScPointF_y_get(cPos);

        float width = Native.ScSizeF_width_get(cSize);
        float height = Native.ScSizeF_height_get(cSize);
        Native.delete_ScRectangleF(cRect);
        return new RectF(x, y, x + width, y + height);
    }
}
