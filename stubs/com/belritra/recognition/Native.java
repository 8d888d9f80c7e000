/*
 * Stand-in for the native recognition engine that com.belritra.recognition binds to; the engine
 * itself can't be had. This is plain Java with the static members that the app's files call.
 * Every engine object lives in a table under a long handle (0 = none). Frames are decoded with
 * ZXing core for the symbologies that ZXing reads; the other symbologies are never recognised.
 *
 * The licence stays in force. A context takes the licence key that the app hands it. Without a
 * key, processing a frame gives the licence-key-missing status. The maker's licence service can't
 * be reached from here, so every key gives the validation-failed status, unless a test has called
 * acceptLicenseKeyForTest with that key; the features that call names are the only ones the key
 * carries. Nothing in the app calls that method.
 */
package com.belritra.recognition;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class Native {
    private Native() {}

    // ---- Constants -----------------------------------------------------------------------------

    public static int SC_RECOGNITION_CONTEXT_STATUS_UNKNOWN_get() { return 0; }
    public static int SC_RECOGNITION_CONTEXT_STATUS_SUCCESS_get() { return 1; }
    public static int SC_RECOGNITION_CONTEXT_STATUS_INTERNAL_ERROR_get() { return 2; }
    public static int SC_RECOGNITION_CONTEXT_STATUS_FRAME_SEQUENCE_NOT_STARTED_get() { return 3; }
    public static int SC_RECOGNITION_CONTEXT_STATUS_UNSUPPORTED_IMAGE_DATA_get() { return 4; }
    public static int SC_RECOGNITION_CONTEXT_STATUS_INCONSISTENT_IMAGE_DATA_get() { return 5; }
    public static int SC_RECOGNITION_CONTEXT_STATUS_NO_NETWORK_CONNECTION_get() { return 6; }
    public static int SC_RECOGNITION_CONTEXT_STATUS_LICENSE_VALIDATION_FAILED_get() { return 7; }
    public static int SC_RECOGNITION_CONTEXT_STATUS_LICENSE_VALIDATION_FAILED_400_get() { return 8; }
    public static int SC_RECOGNITION_CONTEXT_STATUS_LICENSE_VALIDATION_FAILED_403_get() { return 9; }
    public static int SC_RECOGNITION_CONTEXT_STATUS_LICENSE_KEY_MISSING_get() { return 10; }
    public static int SC_RECOGNITION_CONTEXT_STATUS_LICENSE_KEY_EXPIRED_get() { return 11; }
    public static int SC_RECOGNITION_CONTEXT_STATUS_INVALID_PLATFORM_get() { return 12; }
    public static int SC_RECOGNITION_CONTEXT_STATUS_INVALID_APP_ID_get() { return 13; }
    public static int SC_RECOGNITION_CONTEXT_STATUS_INVALID_DEVICE_get() { return 14; }
    public static int SC_RECOGNITION_CONTEXT_STATUS_INVALID_SDK_VERSION_get() { return 15; }
    public static int SC_RECOGNITION_CONTEXT_STATUS_UNLICENSED_FEATURE_BEGIN_get() { return 256; }

    private static final String[] STATUS_MESSAGES = {
        "Unknown status", "Success", "Internal error", "Frame sequence not started",
        "Unsupported image data", "Inconsistent image data", "No network connection",
        "License validation failed", "License validation failed (400)",
        "License validation failed (403)", "License key missing", "License key expired",
        "Invalid platform", "Invalid app id", "Invalid device", "Invalid SDK version"
    };

    public static int SC_IMAGE_LAYOUT_UNKNOWN_get() { return 0; }
    public static int SC_IMAGE_LAYOUT_GRAY_8U_get() { return 1; }
    public static int SC_IMAGE_LAYOUT_RGB_8U_get() { return 2; }
    public static int SC_IMAGE_LAYOUT_ARGB_8U_get() { return 3; }
    public static int SC_IMAGE_LAYOUT_YUYV_8U_get() { return 4; }
    public static int SC_IMAGE_LAYOUT_RGBA_8U_get() { return 5; }
    public static int SC_IMAGE_LAYOUT_YPCBCR_8U_get() { return 6; }
    public static int SC_IMAGE_LAYOUT_YPCRCB_8U_get() { return 7; }

    /** Symbology names; a symbology's value is its index here. */
    private static final String[] SYMBOLOGY_NAMES = {
        "unknown", "ean13", "ean8", "upca", "upce", "code128", "code11", "code25", "code32",
        "code39", "code93", "interleaved-2-of-5", "qr", "micro-qr", "data-matrix", "pdf417",
        "micro-pdf417", "msi-plessey", "gs1-databar", "gs1-databar-expanded",
        "gs1-databar-limited", "codabar", "maxicode", "aztec", "two-digit-add-on",
        "five-digit-add-on", "kix", "rm4scc", "lapa4sc", "dotcode"
    };

    public static int SC_SYMBOLOGY_UNKNOWN_get() { return 0; }
    public static int SC_SYMBOLOGY_EAN13_get() { return 1; }
    public static int SC_SYMBOLOGY_EAN8_get() { return 2; }
    public static int SC_SYMBOLOGY_UPCA_get() { return 3; }
    public static int SC_SYMBOLOGY_UPCE_get() { return 4; }
    public static int SC_SYMBOLOGY_CODE128_get() { return 5; }
    public static int SC_SYMBOLOGY_CODE11_get() { return 6; }
    public static int SC_SYMBOLOGY_CODE25_get() { return 7; }
    public static int SC_SYMBOLOGY_CODE32_get() { return 8; }
    public static int SC_SYMBOLOGY_CODE39_get() { return 9; }
    public static int SC_SYMBOLOGY_CODE93_get() { return 10; }
    public static int SC_SYMBOLOGY_INTERLEAVED_2_OF_5_get() { return 11; }
    public static int SC_SYMBOLOGY_QR_get() { return 12; }
    public static int SC_SYMBOLOGY_MICRO_QR_get() { return 13; }
    public static int SC_SYMBOLOGY_DATA_MATRIX_get() { return 14; }
    public static int SC_SYMBOLOGY_PDF417_get() { return 15; }
    public static int SC_SYMBOLOGY_MICRO_PDF417_get() { return 16; }
    public static int SC_SYMBOLOGY_MSI_PLESSEY_get() { return 17; }
    public static int SC_SYMBOLOGY_GS1_DATABAR_get() { return 18; }
    public static int SC_SYMBOLOGY_GS1_DATABAR_EXPANDED_get() { return 19; }
    public static int SC_SYMBOLOGY_GS1_DATABAR_LIMITED_get() { return 20; }
    public static int SC_SYMBOLOGY_CODABAR_get() { return 21; }
    public static int SC_SYMBOLOGY_MAXICODE_get() { return 22; }
    public static int SC_SYMBOLOGY_AZTEC_get() { return 23; }
    public static int SC_SYMBOLOGY_TWO_DIGIT_ADD_ON_get() { return 24; }
    public static int SC_SYMBOLOGY_FIVE_DIGIT_ADD_ON_get() { return 25; }
    public static int SC_SYMBOLOGY_KIX_get() { return 26; }
    public static int SC_SYMBOLOGY_RM4SCC_get() { return 27; }
    public static int SC_SYMBOLOGY_LAPA4SC_get() { return 28; }
    public static int SC_SYMBOLOGY_DOTCODE_get() { return 29; }

    public static int SC_COMPOSITE_FLAG_NONE_get() { return 0; }
    public static int SC_COMPOSITE_FLAG_UNKNOWN_get() { return 1; }
    public static int SC_COMPOSITE_FLAG_LINKED_get() { return 2; }
    public static int SC_COMPOSITE_FLAG_GS1_A_get() { return 4; }
    public static int SC_COMPOSITE_FLAG_GS1_B_get() { return 8; }
    public static int SC_COMPOSITE_FLAG_GS1_C_get() { return 16; }

    public static int SC_PRESET_NONE_get() { return 0; }
    public static int SC_PRESET_ENABLE_RETAIL_SYMBOLOGIES_get() { return 1; }
    public static int SC_PRESET_ENABLE_VIN_DECODING_get() { return 2; }
    public static int SC_PRESET_ENABLE_SSCC_DECODING_get() { return 4; }
    public static int SC_PRESET_ENABLE_SINGLE_FRAME_MODE_get() { return 8; }

    public static int SC_CAMERA_FOCUS_MODE_UNKNOWN_get() { return 1; }
    public static int SC_CAMERA_FOCUS_MODE_FIXED_get() { return 2; }
    public static int SC_CAMERA_FOCUS_MODE_AUTO_get() { return 4; }
    public static int SC_CAMERA_FOCUS_MODE_MANUAL_get() { return 8; }

    public static int SC_CODE_LOCATION_RESTRICT_get() { return 1; }
    public static int SC_CODE_LOCATION_HINT_get() { return 2; }
    public static int SC_CODE_LOCATION_IGNORE_get() { return 3; }

    public static int SC_CODE_DIRECTION_NONE_get() { return 0; }
    public static int SC_CODE_DIRECTION_LEFT_TO_RIGHT_get() { return 1; }
    public static int SC_CODE_DIRECTION_RIGHT_TO_LEFT_get() { return 2; }
    public static int SC_CODE_DIRECTION_TOP_TO_BOTTOM_get() { return 4; }
    public static int SC_CODE_DIRECTION_BOTTOM_TO_TOP_get() { return 8; }
    public static int SC_CODE_DIRECTION_VERTICAL_get() { return 12; }
    public static int SC_CODE_DIRECTION_HORIZONTAL_get() { return 3; }

    public static int SC_CHECKSUM_NONE_get() { return 0; }
    public static int SC_CHECKSUM_MOD_10_get() { return 1; }
    public static int SC_CHECKSUM_MOD_11_get() { return 2; }
    public static int SC_CHECKSUM_MOD_47_get() { return 4; }
    public static int SC_CHECKSUM_MOD_43_get() { return 8; }
    public static int SC_CHECKSUM_MOD_103_get() { return 16; }
    public static int SC_CHECKSUM_MOD_1010_get() { return 32; }
    public static int SC_CHECKSUM_MOD_1110_get() { return 64; }
    public static int SC_CHECKSUM_MOD_16_get() { return 128; }

    public static int SC_TRACKED_OBJECT_TYPE_BARCODE_get() { return 1; }

    public static int SC_FOCUS_TRIGGER_NONE_get() { return 0; }
    public static int SC_FOCUS_TRIGGER_AT_POINT_get() { return 1; }
    public static int SC_FOCUS_TRIGGER_CONTINUOUS_get() { return 2; }

    public static int SC_FOCUS_RANGE_NEAR_get() { return 1; }
    public static int SC_FOCUS_RANGE_FAR_get() { return 2; }
    public static int SC_FOCUS_RANGE_FULL_get() { return 3; }

    public static int SC_DEVICE_ORIENTATION_UNKNOWN_get() { return 0; }
    public static int SC_DEVICE_ORIENTATION_PORTRAIT_get() { return 1; }
    public static int SC_DEVICE_ORIENTATION_PORTRAIT_UPSIDE_DOWN_get() { return 2; }
    public static int SC_DEVICE_ORIENTATION_LANDSCAPE_LEFT_get() { return 3; }
    public static int SC_DEVICE_ORIENTATION_LANDSCAPE_RIGHT_get() { return 4; }

    public static int SC_CAMERA_FACING_DIRECTION_BACK_get() { return 0; }
    public static int SC_CAMERA_FACING_DIRECTION_FRONT_get() { return 1; }

    public static int SC_SDK_WARNING_TOO_MUCH_GLARE_get() { return 1; }
    public static int SC_SDK_WARNING_NOT_ENOUGH_CONTRAST_get() { return 2; }

    public static int SC_SDK_FEATURE_CASE_get() { return 1; }
    public static int SC_SDK_FEATURE_HIDE_LOGO_get() { return 2; }
    public static int SC_SDK_FEATURE_SHOW_MUST_GO_ONLINE_MESSAGE_get() { return 3; }
    public static int SC_SDK_FEATURE_SHOW_TEST_LICENSE_MESSAGE_get() { return 4; }

    // ---- Handles -------------------------------------------------------------------------------

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Object> objects = new ConcurrentHashMap<Long, Object>();

    private static long register(Object object) {
        long handle = nextHandle.getAndIncrement();
        objects.put(handle, object);
        return handle;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(long handle) {
        return (T) objects.get(handle);
    }

    /** Removing a handle that is already gone does nothing, so every delete may run twice. */
    private static void free(long handle) {
        objects.remove(handle);
    }

    /** An object with a reference count: it leaves the table when the last reference goes. */
    private static class Counted {
        final long handle = register(this);
        private int references = 1;

        synchronized void retain() {
            references++;
        }

        void release() {
            synchronized (this) {
                if (--references > 0) return;
            }
            free(handle);
            dispose();
        }

        void dispose() {}
    }

    private static void retain(long handle) {
        Counted counted = get(handle);
        if (counted != null) counted.retain();
    }

    private static void release(long handle) {
        Counted counted = get(handle);
        if (counted != null) counted.release();
    }

    // ---- Framework and licence -----------------------------------------------------------------

    private static final Map<String, Set<Integer>> keysAcceptedForTest = new ConcurrentHashMap<String, Set<Integer>>();

    /**
     * For tests only: makes this stand-in accept the given licence key with the given features
     * (SC_SDK_FEATURE_*), as the maker's service would for a valid one. No code of the app calls
     * this.
     */
    public static void acceptLicenseKeyForTest(String licenseKey, int... features) {
        Set<Integer> carried = new HashSet<Integer>();
        for (int feature : features) carried.add(feature);
        keysAcceptedForTest.put(licenseKey, carried);
    }

    public static String sc_get_framework_version() {
        return "stand-in";
    }

    /** No licence is validated here, so there is no licence name. */
    public static String sc_license_name() {
        return "";
    }

    public static String sc_context_status_flag_get_message(int status) {
        if (status >= SC_RECOGNITION_CONTEXT_STATUS_UNLICENSED_FEATURE_BEGIN_get()) {
            return "Feature not licensed: " + (status - SC_RECOGNITION_CONTEXT_STATUS_UNLICENSED_FEATURE_BEGIN_get());
        }
        return status >= 0 && status < STATUS_MESSAGES.length ? STATUS_MESSAGES[status] : "Unknown status";
    }

    // ---- Recognition context -------------------------------------------------------------------

    private static final class Context {
        final String licenseKey;
        volatile boolean sequenceStarted;
        final List<Scanner> scanners = new CopyOnWriteArrayList<Scanner>();
        final List<Tracker> trackers = new CopyOnWriteArrayList<Tracker>();

        Context(String licenseKey) {
            this.licenseKey = licenseKey;
        }
    }

    public static long sc_recognition_context_new_full(String licenseKey, String cacheDirPath,
            String platform, String osRelease, String nativeLayerName, String model,
            String packageName, String deviceId, String appId, String appKey, int unused,
            long unusedHandle) {
        return register(new Context(licenseKey));
    }

    public static void sc_recognition_context_release(long context) {
        free(context);
    }

    public static void sc_recognition_context_start_new_frame_sequence(long context) {
        Native.<Context>get(context).sequenceStarted = true;
    }

    public static void sc_recognition_context_end_frame_sequence(long context) {
        Native.<Context>get(context).sequenceStarted = false;
    }

    /** Returns a result handle whose status processFrame reads; delete_ScProcessFrameResult frees it. */
    public static long sc_recognition_context_process_frame(long context, long imageDescription, byte[] data) {
        return register(Integer.valueOf(processFrame(Native.<Context>get(context),
                Native.<ImageLayout>get(imageDescription), data)));
    }

    public static int ScProcessFrameResult_status_get(long result) {
        return Native.<Integer>get(result);
    }

    public static void delete_ScProcessFrameResult(long result) {
        free(result);
    }

    /** The stand-in has no use for the reports below: it neither logs nor sends anything. */
    public static void sc_recognition_context_set_geographical_location(long context, float latitude, float longitude) {}

    public static void sc_recognition_context_report_device_orientation(long context, int orientation) {}

    public static void sc_recognition_context_report_camera_facing_direction(long context, int facing) {}

    public static void sc_recognition_context_set_device_name(long context, String name) {}

    /** 1 when the context's key was accepted by a test with the feature, else 0. */
    public static int sc_recognition_context_has_feature(long context, int feature) {
        Context found = get(context);
        Set<Integer> features = found == null || found.licenseKey == null ? null : keysAcceptedForTest.get(found.licenseKey);
        return features != null && features.contains(feature) ? 1 : 0;
    }

    /** The decoder measures neither glare nor contrast, so it has no warning to show. */
    public static int sc_recognition_context_should_show_warning(long context, int warning) {
        return 0;
    }

    // ---- Image description ---------------------------------------------------------------------

    private static final class ImageLayout {
        int layout, width, height, firstPlaneOffset, firstPlaneRowBytes, secondPlaneOffset,
                secondPlaneRowBytes, memorySize;
    }

    public static long sc_image_description_new() {
        return register(new ImageLayout());
    }

    public static void sc_image_description_release(long description) {
        free(description);
    }

    public static void sc_image_description_set_layout(long description, int value) {
        Native.<ImageLayout>get(description).layout = value;
    }

    public static void sc_image_description_set_width(long description, int value) {
        Native.<ImageLayout>get(description).width = value;
    }

    public static void sc_image_description_set_height(long description, int value) {
        Native.<ImageLayout>get(description).height = value;
    }

    public static void sc_image_description_set_first_plane_offset(long description, int value) {
        Native.<ImageLayout>get(description).firstPlaneOffset = value;
    }

    public static void sc_image_description_set_first_plane_row_bytes(long description, int value) {
        Native.<ImageLayout>get(description).firstPlaneRowBytes = value;
    }

    public static void sc_image_description_set_second_plane_offset(long description, int value) {
        Native.<ImageLayout>get(description).secondPlaneOffset = value;
    }

    public static void sc_image_description_set_second_plane_row_bytes(long description, int value) {
        Native.<ImageLayout>get(description).secondPlaneRowBytes = value;
    }

    public static void sc_image_description_set_memory_size(long description, int value) {
        Native.<ImageLayout>get(description).memorySize = value;
    }

    public static long sc_image_description_get_width(long description) {
        return Native.<ImageLayout>get(description).width;
    }

    public static long sc_image_description_get_height(long description) {
        return Native.<ImageLayout>get(description).height;
    }

    // ---- Geometry ------------------------------------------------------------------------------

    /** A rectangle: handles of its position (a float point) and its size (width, height). */
    private static final class Rectangle {
        final long position, size;

        Rectangle(float x, float y, float width, float height) {
            position = register(new float[] {x, y});
            size = register(new float[] {width, height});
        }

        float[] values() {
            float[] p = get(position), s = get(size);
            return new float[] {p[0], p[1], s[0], s[1]};
        }

        void set(float[] values) {
            float[] p = get(position), s = get(size);
            p[0] = values[0];
            p[1] = values[1];
            s[0] = values[2];
            s[1] = values[3];
        }
    }

    public static long sc_rectangle_f_make(float x, float y, float width, float height) {
        return register(new Rectangle(x, y, width, height));
    }

    /** Rectangles are handed out by value: each get makes a new one, which the caller deletes. */
    private static long copyOf(Rectangle rectangle) {
        float[] v = rectangle.values();
        return sc_rectangle_f_make(v[0], v[1], v[2], v[3]);
    }

    public static long ScRectangleF_position_get(long rectangle) {
        return Native.<Rectangle>get(rectangle).position;
    }

    public static long ScRectangleF_size_get(long rectangle) {
        return Native.<Rectangle>get(rectangle).size;
    }

    public static void delete_ScRectangleF(long rectangle) {
        Rectangle r = get(rectangle);
        if (r == null) return;
        free(r.position);
        free(r.size);
        free(rectangle);
    }

    public static long sc_point_f_make(float x, float y) {
        return register(new float[] {x, y});
    }

    public static void delete_ScPoint(long point) {
        free(point);
    }

    public static float ScPointF_x_get(long point) {
        return Native.<float[]>get(point)[0];
    }

    public static float ScPointF_y_get(long point) {
        return Native.<float[]>get(point)[1];
    }

    public static float ScSizeF_width_get(long size) {
        return Native.<float[]>get(size)[0];
    }

    public static float ScSizeF_height_get(long size) {
        return Native.<float[]>get(size)[1];
    }

    /** Corner points in frame pixels, each an int point handle. */
    private static final class Quad {
        final long topLeft, topRight, bottomLeft, bottomRight;

        Quad(int[] corners) {
            topLeft = register(new int[] {corners[0], corners[1]});
            topRight = register(new int[] {corners[2], corners[3]});
            bottomLeft = register(new int[] {corners[4], corners[5]});
            bottomRight = register(new int[] {corners[6], corners[7]});
        }
    }

    public static long ScQuadrilateral_top_left_get(long quad) {
        return Native.<Quad>get(quad).topLeft;
    }

    public static long ScQuadrilateral_top_right_get(long quad) {
        return Native.<Quad>get(quad).topRight;
    }

    public static long ScQuadrilateral_bottom_left_get(long quad) {
        return Native.<Quad>get(quad).bottomLeft;
    }

    public static long ScQuadrilateral_bottom_right_get(long quad) {
        return Native.<Quad>get(quad).bottomRight;
    }

    public static void delete_ScQuadrilateral(long quad) {
        Quad q = get(quad);
        if (q == null) return;
        free(q.topLeft);
        free(q.topRight);
        free(q.bottomLeft);
        free(q.bottomRight);
        free(quad);
    }

    public static int ScPoint_x_get(long point) {
        return Native.<int[]>get(point)[0];
    }

    public static int ScPoint_y_get(long point) {
        return Native.<int[]>get(point)[1];
    }

    // ---- Scanner settings ----------------------------------------------------------------------

    private static final class SymbologyOptions extends Counted {
        volatile boolean enabled, colorInverted;
        final Set<String> extensions = ConcurrentHashMap.newKeySet();

        SymbologyOptions copy() {
            SymbologyOptions copy = new SymbologyOptions();
            copy.enabled = enabled;
            copy.colorInverted = colorInverted;
            copy.extensions.addAll(extensions);
            return copy;
        }
    }

    private static final class Settings {
        final Map<Integer, SymbologyOptions> symbologies = new ConcurrentHashMap<Integer, SymbologyOptions>();
        /** Unset properties read as -1, which the callers take as "not set". */
        final Map<String, Integer> properties = new ConcurrentHashMap<String, Integer>();
        volatile int maxCodesPerFrame = 1, duplicateFilterMillis = 0, directionHint, focusMode,
                constraint1d = SC_CODE_LOCATION_HINT_get(), constraint2d = SC_CODE_LOCATION_HINT_get();
        final Rectangle searchArea = new Rectangle(0, 0, 1, 1), area1d = new Rectangle(0, 0, 1, 1),
                area2d = new Rectangle(0, 0, 1, 1);
        final long searchAreaHandle = register(searchArea), area1dHandle = register(area1d),
                area2dHandle = register(area2d);

        SymbologyOptions symbology(int symbology) {
            SymbologyOptions options = symbologies.get(symbology);
            if (options == null) {
                synchronized (symbologies) {
                    options = symbologies.get(symbology);
                    if (options == null) symbologies.put(symbology, options = new SymbologyOptions());
                }
            }
            return options;
        }

        Settings copy() {
            Settings copy = new Settings();
            for (Map.Entry<Integer, SymbologyOptions> entry : symbologies.entrySet()) {
                copy.symbologies.put(entry.getKey(), entry.getValue().copy());
            }
            copy.properties.putAll(properties);
            copy.maxCodesPerFrame = maxCodesPerFrame;
            copy.duplicateFilterMillis = duplicateFilterMillis;
            copy.directionHint = directionHint;
            copy.focusMode = focusMode;
            copy.constraint1d = constraint1d;
            copy.constraint2d = constraint2d;
            copy.searchArea.set(searchArea.values());
            copy.area1d.set(area1d.values());
            copy.area2d.set(area2d.values());
            return copy;
        }

        void dispose() {
            for (SymbologyOptions options : symbologies.values()) options.release();
            delete_ScRectangleF(searchAreaHandle);
            delete_ScRectangleF(area1dHandle);
            delete_ScRectangleF(area2dHandle);
        }
    }

    private static Settings settings(long handle) {
        return get(handle);
    }

    public static long new_ScError() {
        return register(new String[1]);
    }

    public static String ScError_message_get(long error) {
        return Native.<String[]>get(error)[0];
    }

    public static void delete_ScError(long error) {
        free(error);
    }

    /**
     * Only SC_PRESET_NONE is ever passed: the settings start with no symbology enabled, and the
     * app enables the ones it wants.
     */
    public static long sc_barcode_scanner_settings_new_with_preset(int preset) {
        return register(new Settings());
    }

    /**
     * Reads "symbologies" (names mapped to true/false or to {"enabled", "colorInvertedEnabled",
     * "extensions"}, or a list of enabled names), "maxNumberOfCodesPerFrame" and
     * "codeDuplicateFilter"; other keys are the app's own. Unknown symbology names are skipped.
     * Returns 0, with the message in error, when the JSON can't be read.
     */
    public static long sc_barcode_scanner_settings_new_from_json(String json, long error) {
        Settings settings = new Settings();
        try {
            JSONObject root = new JSONObject(json);
            JSONObject map = root.optJSONObject("symbologies");
            JSONArray list = map == null ? root.optJSONArray("symbologies") : null;
            for (int i = 0; list != null && i < list.length(); i++) {
                int symbology = sc_symbology_from_string(list.getString(i));
                if (symbology != SC_SYMBOLOGY_UNKNOWN_get()) settings.symbology(symbology).enabled = true;
            }
            for (Iterator<String> names = map == null ? null : map.keys(); names != null && names.hasNext(); ) {
                String name = names.next();
                int symbology = sc_symbology_from_string(name);
                if (symbology == SC_SYMBOLOGY_UNKNOWN_get()) continue;
                SymbologyOptions options = settings.symbology(symbology);
                JSONObject entry = map.optJSONObject(name);
                if (entry == null) {
                    options.enabled = map.getBoolean(name);
                    continue;
                }
                options.enabled = entry.optBoolean("enabled", false);
                options.colorInverted = entry.optBoolean("colorInvertedEnabled", false);
                JSONArray extensions = entry.optJSONArray("extensions");
                for (int i = 0; extensions != null && i < extensions.length(); i++) {
                    options.extensions.add(extensions.getString(i));
                }
            }
            settings.maxCodesPerFrame = root.optInt("maxNumberOfCodesPerFrame", settings.maxCodesPerFrame);
            settings.duplicateFilterMillis = root.optInt("codeDuplicateFilter", settings.duplicateFilterMillis);
        } catch (JSONException e) {
            settings.dispose();
            Native.<String[]>get(error)[0] = e.getMessage();
            return 0;
        }
        return register(settings);
    }

    public static long sc_barcode_scanner_settings_clone(long settings) {
        return register(settings(settings).copy());
    }

    public static void sc_barcode_scanner_settings_release(long settings) {
        Settings s = settings(settings);
        free(settings);
        if (s != null) s.dispose();
    }

    public static void sc_barcode_scanner_settings_set_symbology_enabled(long settings, int symbology, int enabled) {
        settings(settings).symbology(symbology).enabled = enabled != 0;
    }

    public static long sc_barcode_scanner_settings_get_symbology_settings(long settings, int symbology) {
        return settings(settings).symbology(symbology).handle;
    }

    public static void sc_barcode_scanner_settings_set_property(long settings, String key, int value) {
        settings(settings).properties.put(key, value);
    }

    public static int sc_barcode_scanner_settings_get_property(long settings, String key) {
        Integer value = settings(settings).properties.get(key);
        return value == null ? -1 : value;
    }

    public static void sc_barcode_scanner_settings_set_search_area(long settings, long rectangle) {
        settings(settings).searchArea.set(Native.<Rectangle>get(rectangle).values());
    }

    public static long sc_barcode_scanner_settings_get_search_area(long settings) {
        return copyOf(settings(settings).searchArea);
    }

    public static void sc_barcode_scanner_settings_set_code_location_area_1d(long settings, long rectangle) {
        settings(settings).area1d.set(Native.<Rectangle>get(rectangle).values());
    }

    public static long sc_barcode_scanner_settings_get_code_location_area_1d(long settings) {
        return copyOf(settings(settings).area1d);
    }

    public static void sc_barcode_scanner_settings_set_code_location_area_2d(long settings, long rectangle) {
        settings(settings).area2d.set(Native.<Rectangle>get(rectangle).values());
    }

    public static long sc_barcode_scanner_settings_get_code_location_area_2d(long settings) {
        return copyOf(settings(settings).area2d);
    }

    /**
     * The restricted area becomes the search area and both code location areas; the hot spot and
     * orientation are not needed to decode within it.
     */
    public static void sc_barcode_scanner_settings_set_restricted_scan_area(long settings, long rectangle,
            long hotSpot, int isPortrait) {
        Settings s = settings(settings);
        float[] area = Native.<Rectangle>get(rectangle).values();
        s.searchArea.set(area);
        s.area1d.set(area);
        s.area2d.set(area);
    }

    public static void sc_barcode_scanner_settings_set_code_location_constraint_1d(long settings, int value) {
        settings(settings).constraint1d = value;
    }

    public static int sc_barcode_scanner_settings_get_code_location_constraint_1d(long settings) {
        return settings(settings).constraint1d;
    }

    public static void sc_barcode_scanner_settings_set_code_location_constraint_2d(long settings, int value) {
        settings(settings).constraint2d = value;
    }

    public static int sc_barcode_scanner_settings_get_code_location_constraint_2d(long settings) {
        return settings(settings).constraint2d;
    }

    public static void sc_barcode_scanner_settings_set_max_number_of_codes_per_frame(long settings, int value) {
        settings(settings).maxCodesPerFrame = value;
    }

    public static long sc_barcode_scanner_settings_get_max_number_of_codes_per_frame(long settings) {
        return settings(settings).maxCodesPerFrame;
    }

    public static void sc_barcode_scanner_settings_set_code_duplicate_filter(long settings, int milliseconds) {
        settings(settings).duplicateFilterMillis = milliseconds;
    }

    public static void sc_barcode_scanner_settings_set_code_direction_hint(long settings, int hint) {
        settings(settings).directionHint = hint;
    }

    public static void sc_barcode_scanner_settings_set_focus_mode(long settings, int mode) {
        settings(settings).focusMode = mode;
    }

    public static void sc_symbology_settings_retain(long symbologySettings) {
        retain(symbologySettings);
    }

    public static void sc_symbology_settings_release(long symbologySettings) {
        release(symbologySettings);
    }

    public static void sc_symbology_settings_set_enabled(long symbologySettings, int enabled) {
        Native.<SymbologyOptions>get(symbologySettings).enabled = enabled != 0;
    }

    public static void sc_symbology_settings_set_color_inverted_enabled(long symbologySettings, int enabled) {
        Native.<SymbologyOptions>get(symbologySettings).colorInverted = enabled != 0;
    }

    public static void sc_symbology_settings_set_extension_enabled(long symbologySettings, String extension, int enabled) {
        SymbologyOptions options = get(symbologySettings);
        if (enabled != 0) options.extensions.add(extension);
        else options.extensions.remove(extension);
    }

    public static String sc_symbology_to_string(int symbology) {
        return symbology >= 0 && symbology < SYMBOLOGY_NAMES.length ? SYMBOLOGY_NAMES[symbology] : SYMBOLOGY_NAMES[0];
    }

    /** Case-insensitive; "upc12" is also read as UPC-A, as ScanSettings does. */
    public static int sc_symbology_from_string(String name) {
        if ("upc12".equalsIgnoreCase(name)) return SC_SYMBOLOGY_UPCA_get();
        for (int i = 0; i < SYMBOLOGY_NAMES.length; i++) {
            if (SYMBOLOGY_NAMES[i].equalsIgnoreCase(name)) return i;
        }
        return SC_SYMBOLOGY_UNKNOWN_get();
    }

    // ---- Scanner, session and barcodes ---------------------------------------------------------

    private static final class Scanner {
        final Context context;
        volatile Settings settings;
        final Session session = new Session();

        Scanner(Context context, Settings settings) {
            this.context = context;
            this.settings = settings;
        }
    }

    public static long sc_barcode_scanner_new_with_settings(long context, long settings) {
        Context c = get(context);
        Scanner scanner = new Scanner(c, settings(settings).copy());
        c.scanners.add(scanner);
        return register(scanner);
    }

    public static long sc_barcode_scanner_get_session(long scanner) {
        return Native.<Scanner>get(scanner).session.handle;
    }

    public static void sc_barcode_scanner_apply_settings(long scanner, long settings) {
        Scanner s = get(scanner);
        Settings old = s.settings;
        s.settings = settings(settings).copy();
        old.dispose();
    }

    public static void sc_barcode_scanner_release(long scanner) {
        Scanner s = get(scanner);
        if (s == null) return;
        free(scanner);
        s.context.scanners.remove(s);
        s.settings.dispose();
        s.session.release();
    }

    /** A decoded barcode; a tracked object is one too, with its tracking id set. */
    private static final class Code extends Counted {
        final int symbology;
        final String text;
        final int[] corners;
        long trackingId;

        Code(int symbology, String text, int[] corners) {
            this.symbology = symbology;
            this.text = text;
            this.corners = corners;
        }

        String key() {
            return symbology + ":" + text;
        }
    }

    private static Code code(long handle) {
        return get(handle);
    }

    /**
     * The codes of one scanner: the newly recognised ones of the last frame (the same snapshot for
     * every query until the next frame), all distinct codes recognised since the last clear, and
     * when each code was last reported new (for the duplicate filter).
     */
    private static final class Session extends Counted {
        private List<Code> newlyRecognized = new ArrayList<Code>();
        private final Map<String, Code> allRecognized = new LinkedHashMap<String, Code>();
        private final Map<String, Long> reportedAt = new HashMap<String, Long>();

        synchronized void update(List<Code> codes, long nowMillis, int duplicateFilterMillis) {
            for (Code code : newlyRecognized) code.release();
            newlyRecognized = new ArrayList<Code>();
            for (Code code : codes) {
                Long reported = reportedAt.get(code.key());
                boolean duplicate = reported != null
                        && (duplicateFilterMillis < 0 || nowMillis - reported < duplicateFilterMillis);
                if (!duplicate) {
                    code.retain();
                    newlyRecognized.add(code);
                    reportedAt.put(code.key(), nowMillis);
                }
                code.retain();
                Code previous = allRecognized.put(code.key(), code);
                if (previous != null) previous.release();
            }
        }

        synchronized void clear() {
            for (Code code : newlyRecognized) code.release();
            for (Code code : allRecognized.values()) code.release();
            newlyRecognized = new ArrayList<Code>();
            allRecognized.clear();
            reportedAt.clear();
        }

        synchronized long newlyRecognizedArray() {
            return codeArray(newlyRecognized);
        }

        synchronized long allRecognizedArray() {
            return codeArray(new ArrayList<Code>(allRecognized.values()));
        }

        @Override
        void dispose() {
            clear();
        }
    }

    /** A barcode array holds a reference to each of its codes until it is released. */
    private static long codeArray(List<Code> codes) {
        long[] handles = new long[codes.size()];
        for (int i = 0; i < handles.length; i++) {
            codes.get(i).retain();
            handles[i] = codes.get(i).handle;
        }
        return register(handles);
    }

    public static void sc_barcode_scanner_session_retain(long session) {
        retain(session);
    }

    public static void sc_barcode_scanner_session_release(long session) {
        release(session);
    }

    public static void sc_barcode_scanner_session_clear(long session) {
        Native.<Session>get(session).clear();
    }

    public static long sc_barcode_scanner_session_get_all_recognized_codes(long session) {
        return Native.<Session>get(session).allRecognizedArray();
    }

    public static long sc_barcode_scanner_session_get_newly_recognized_codes(long session) {
        return Native.<Session>get(session).newlyRecognizedArray();
    }

    /** Every code the decoder finds is also recognised, so none is only localised. */
    public static long sc_barcode_scanner_session_get_newly_localized_codes(long session) {
        return codeArray(Collections.<Code>emptyList());
    }

    public static long sc_barcode_array_get_size(long array) {
        return Native.<long[]>get(array).length;
    }

    public static long sc_barcode_array_get_item_at(long array, int index) {
        return Native.<long[]>get(array)[index];
    }

    public static void sc_barcode_array_release(long array) {
        long[] handles = get(array);
        if (handles == null) return;
        free(array);
        for (long handle : handles) release(handle);
    }

    public static void sc_barcode_retain(long barcode) {
        retain(barcode);
    }

    public static void sc_barcode_release(long barcode) {
        release(barcode);
    }

    public static int sc_barcode_get_data_length(long barcode) {
        return code(barcode).text.getBytes(StandardCharsets.UTF_8).length;
    }

    public static void sc_barcode_fill_data(long barcode, byte[] out) {
        byte[] data = code(barcode).text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(data, 0, out, 0, Math.min(data.length, out.length));
    }

    public static int sc_barcode_get_symbology(long barcode) {
        return code(barcode).symbology;
    }

    public static int sc_barcode_is_recognized(long barcode) {
        return 1;
    }

    public static long sc_barcode_get_location(long barcode) {
        return register(new Quad(code(barcode).corners));
    }

    /** A range of the raw data and the name of its charset. */
    private static final class EncodingRange {
        final long encoding;
        final long start, end;

        EncodingRange(String charset, long start, long end) {
            this.encoding = register(charset);
            this.start = start;
            this.end = end;
        }
    }

    /** The raw data is the text in UTF-8, so one range covers it all. */
    public static long sc_barcode_get_data_encoding(long barcode) {
        long length = sc_barcode_get_data_length(barcode);
        return register(new long[][] {{register(new EncodingRange("UTF-8", 0, length))}});
    }

    public static long sc_encoding_array_get_size(long array) {
        return Native.<long[][]>get(array)[0].length;
    }

    public static long sc_encoding_array_get_item_at(long array, long index) {
        return Native.<long[][]>get(array)[0][(int) index];
    }

    public static long ScEncodingRange_encoding_get(long range) {
        return Native.<EncodingRange>get(range).encoding;
    }

    public static String SpData_c_str_get(long data) {
        return get(data);
    }

    public static long ScEncodingRange_start_get(long range) {
        return Native.<EncodingRange>get(range).start;
    }

    public static long ScEncodingRange_end_get(long range) {
        return Native.<EncodingRange>get(range).end;
    }

    public static void delete_ScEncodingRange(long range) {
        EncodingRange r = get(range);
        if (r == null) return;
        free(r.encoding);
        free(range);
    }

    public static void sc_encoding_array_free(long array) {
        long[][] ranges = get(array);
        if (ranges == null) return;
        for (long range : ranges[0]) delete_ScEncodingRange(range);
    }

    public static void delete_ScEncodingArray(long array) {
        free(array);
    }

    // ---- Object tracking -----------------------------------------------------------------------

    /**
     * Follows codes from frame to frame: a code keeps its id while it is found in each frame, and
     * is reported lost in the first frame without it.
     */
    private static final class Tracker {
        final Context context;
        final NativeObjectTrackerCallback callback;
        volatile boolean enabled;
        private final Map<String, Integer> ids = new HashMap<String, Integer>();
        private int nextId = 1;

        Tracker(Context context, NativeObjectTrackerCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        synchronized void track(List<Code> codes) {
            Map<String, Integer> seen = new HashMap<String, Integer>();
            for (Code code : codes) {
                // Equal codes in one frame are told apart by their order.
                String key = code.key();
                for (int n = 1; seen.containsKey(key); n++) key = code.key() + "#" + n;
                Integer id = ids.get(key);
                Code tracked = new Code(code.symbology, code.text, code.corners);
                tracked.trackingId = id != null ? id : nextId++;
                seen.put(key, (int) tracked.trackingId);
                if (id == null) callback.onObjectAppeared(tracked.handle);
                else callback.onObjectUpdated(tracked.handle);
                tracked.release();
            }
            for (Map.Entry<String, Integer> entry : ids.entrySet()) {
                if (!seen.containsKey(entry.getKey())) {
                    callback.onObjectLost(SC_TRACKED_OBJECT_TYPE_BARCODE_get(), entry.getValue());
                }
            }
            ids.clear();
            ids.putAll(seen);
        }
    }

    public static long sc_object_tracker_new(long context, NativeObjectTrackerCallback callback) {
        Context c = get(context);
        Tracker tracker = new Tracker(c, callback);
        c.trackers.add(tracker);
        return register(tracker);
    }

    public static int sc_object_tracker_is_enabled(long tracker) {
        return Native.<Tracker>get(tracker).enabled ? 1 : 0;
    }

    public static void sc_object_tracker_set_enabled(long tracker, int enabled) {
        Native.<Tracker>get(tracker).enabled = enabled != 0;
    }

    public static void sc_object_tracker_release(long tracker) {
        Tracker t = get(tracker);
        if (t == null) return;
        free(tracker);
        t.context.trackers.remove(t);
    }

    public static long sc_tracked_object_get_id(long trackedObject) {
        return code(trackedObject).trackingId;
    }

    public static int sc_tracked_object_get_type(long trackedObject) {
        return SC_TRACKED_OBJECT_TYPE_BARCODE_get();
    }

    // ---- Frames --------------------------------------------------------------------------------

    /**
     * Checks the licence and the frame sequence, turns the image into grey levels, decodes it for
     * each scanner of the context with that scanner's settings, updates the scanners' sessions and
     * hands the frame's codes to the enabled trackers.
     */
    private static int processFrame(Context context, ImageLayout image, byte[] data) {
        if (context.licenseKey == null || context.licenseKey.isEmpty()) {
            return SC_RECOGNITION_CONTEXT_STATUS_LICENSE_KEY_MISSING_get();
        }
        if (!keysAcceptedForTest.containsKey(context.licenseKey)) {
            return SC_RECOGNITION_CONTEXT_STATUS_LICENSE_VALIDATION_FAILED_get();
        }
        if (!context.sequenceStarted) {
            return SC_RECOGNITION_CONTEXT_STATUS_FRAME_SEQUENCE_NOT_STARTED_get();
        }
        // Bytes per pixel, and where red, green and blue stand in a pixel (none: the first byte
        // is the grey level, as the Y plane of the YCbCr layouts is).
        int layout = image.layout, bytesPerPixel = 1;
        int[] rgb = null;
        if (layout == SC_IMAGE_LAYOUT_YUYV_8U_get()) {
            bytesPerPixel = 2;
        } else if (layout == SC_IMAGE_LAYOUT_RGB_8U_get()) {
            bytesPerPixel = 3;
            rgb = new int[] {0, 1, 2};
        } else if (layout == SC_IMAGE_LAYOUT_RGBA_8U_get() || layout == SC_IMAGE_LAYOUT_ARGB_8U_get()) {
            bytesPerPixel = 4;
            rgb = layout == SC_IMAGE_LAYOUT_RGBA_8U_get() ? new int[] {0, 1, 2} : new int[] {1, 2, 3};
        } else if (layout != SC_IMAGE_LAYOUT_GRAY_8U_get() && layout != SC_IMAGE_LAYOUT_YPCBCR_8U_get()
                && layout != SC_IMAGE_LAYOUT_YPCRCB_8U_get()) {
            return SC_RECOGNITION_CONTEXT_STATUS_UNSUPPORTED_IMAGE_DATA_get();
        }
        int width = image.width, height = image.height;
        int rowBytes = image.firstPlaneRowBytes > 0 ? image.firstPlaneRowBytes : width * bytesPerPixel;
        if (width <= 0 || height <= 0 || data == null || data.length
                < image.firstPlaneOffset + (long) rowBytes * (height - 1) + (long) width * bytesPerPixel) {
            return SC_RECOGNITION_CONTEXT_STATUS_INCONSISTENT_IMAGE_DATA_get();
        }
        byte[] grey = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = image.firstPlaneOffset + y * rowBytes + x * bytesPerPixel;
                grey[y * width + x] = rgb == null ? data[i] : (byte) (((data[i + rgb[0]] & 0xff)
                        + 2 * (data[i + rgb[1]] & 0xff) + (data[i + rgb[2]] & 0xff)) / 4);
            }
        }
        long nowMillis = System.nanoTime() / 1000000;
        List<Code> frameCodes = new ArrayList<Code>();
        for (Scanner scanner : context.scanners) {
            Settings settings = scanner.settings;
            List<Code> codes = decode(settings, grey, width, height);
            scanner.session.update(codes, nowMillis, settings.duplicateFilterMillis);
            frameCodes.addAll(codes);
        }
        for (Tracker tracker : context.trackers) {
            if (tracker.enabled) tracker.track(frameCodes);
        }
        for (Code code : frameCodes) code.release();
        return SC_RECOGNITION_CONTEXT_STATUS_SUCCESS_get();
    }

    /** The symbologies that ZXing reads, by ZXing's format. */
    private static final Map<BarcodeFormat, Integer> SYMBOLOGY_OF_FORMAT =
            new EnumMap<BarcodeFormat, Integer>(BarcodeFormat.class);

    static {
        SYMBOLOGY_OF_FORMAT.put(BarcodeFormat.EAN_13, SC_SYMBOLOGY_EAN13_get());
        SYMBOLOGY_OF_FORMAT.put(BarcodeFormat.EAN_8, SC_SYMBOLOGY_EAN8_get());
        SYMBOLOGY_OF_FORMAT.put(BarcodeFormat.UPC_A, SC_SYMBOLOGY_UPCA_get());
        SYMBOLOGY_OF_FORMAT.put(BarcodeFormat.UPC_E, SC_SYMBOLOGY_UPCE_get());
        SYMBOLOGY_OF_FORMAT.put(BarcodeFormat.CODE_128, SC_SYMBOLOGY_CODE128_get());
        SYMBOLOGY_OF_FORMAT.put(BarcodeFormat.CODE_39, SC_SYMBOLOGY_CODE39_get());
        SYMBOLOGY_OF_FORMAT.put(BarcodeFormat.CODE_93, SC_SYMBOLOGY_CODE93_get());
        SYMBOLOGY_OF_FORMAT.put(BarcodeFormat.CODABAR, SC_SYMBOLOGY_CODABAR_get());
        SYMBOLOGY_OF_FORMAT.put(BarcodeFormat.ITF, SC_SYMBOLOGY_INTERLEAVED_2_OF_5_get());
        SYMBOLOGY_OF_FORMAT.put(BarcodeFormat.QR_CODE, SC_SYMBOLOGY_QR_get());
        SYMBOLOGY_OF_FORMAT.put(BarcodeFormat.DATA_MATRIX, SC_SYMBOLOGY_DATA_MATRIX_get());
        SYMBOLOGY_OF_FORMAT.put(BarcodeFormat.PDF_417, SC_SYMBOLOGY_PDF417_get());
        SYMBOLOGY_OF_FORMAT.put(BarcodeFormat.AZTEC, SC_SYMBOLOGY_AZTEC_get());
        SYMBOLOGY_OF_FORMAT.put(BarcodeFormat.RSS_14, SC_SYMBOLOGY_GS1_DATABAR_get());
        SYMBOLOGY_OF_FORMAT.put(BarcodeFormat.RSS_EXPANDED, SC_SYMBOLOGY_GS1_DATABAR_EXPANDED_get());
        SYMBOLOGY_OF_FORMAT.put(BarcodeFormat.MAXICODE, SC_SYMBOLOGY_MAXICODE_get());
    }

    /**
     * Decodes the settings' search area of a grey image for the enabled symbologies, up to the
     * settings' number of codes per frame: as it is for a horizontal direction hint, turned a
     * quarter for a vertical one, and both ways without a hint. The codes' corners are in pixels
     * of the image as it came.
     */
    private static List<Code> decode(Settings settings, byte[] grey, int width, int height) {
        List<Code> codes = new ArrayList<Code>();
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        for (Map.Entry<BarcodeFormat, Integer> entry : SYMBOLOGY_OF_FORMAT.entrySet()) {
            SymbologyOptions options = settings.symbologies.get(entry.getValue());
            if (options == null || !options.enabled) continue;
            formats.add(entry.getKey());
            if (options.colorInverted) hints.put(DecodeHintType.ALSO_INVERTED, Boolean.TRUE);
        }
        if (formats.isEmpty()) return codes;
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

        float[] area = settings.searchArea.values();
        int left = clamp(Math.round(area[0] * width), 0, width - 1);
        int top = clamp(Math.round(area[1] * height), 0, height - 1);
        int cropWidth = clamp(Math.round((area[0] + area[2]) * width), left + 1, width) - left;
        int cropHeight = clamp(Math.round((area[1] + area[3]) * height), top + 1, height) - top;
        byte[] pixels = new PlanarYUVLuminanceSource(grey, width, height, left, top, cropWidth, cropHeight,
                false).getMatrix();
        int hint = settings.directionHint, maxCodes = Math.max(1, settings.maxCodesPerFrame);
        Set<String> found = new HashSet<String>();
        for (int pass = 0; pass < 2 && codes.size() < maxCodes; pass++) {
            boolean turned = pass == 1;
            if (turned ? (hint & SC_CODE_DIRECTION_HORIZONTAL_get()) != 0 : (hint & SC_CODE_DIRECTION_VERTICAL_get()) != 0) {
                continue;
            }
            int decodeWidth = cropWidth, decodeHeight = cropHeight;
            byte[] image = pixels;
            if (turned) {
                // Turned clockwise: pixel (x, y) of the turned image is (y, cropHeight - 1 - x).
                image = new byte[pixels.length];
                for (int y = 0; y < cropWidth; y++) {
                    for (int x = 0; x < cropHeight; x++) {
                        image[y * cropHeight + x] = pixels[(cropHeight - 1 - x) * cropWidth + y];
                    }
                }
                decodeWidth = cropHeight;
                decodeHeight = cropWidth;
            }
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(image,
                    decodeWidth, decodeHeight, 0, 0, decodeWidth, decodeHeight, false)));
            Result[] results;
            try {
                MultiFormatReader reader = new MultiFormatReader();
                results = maxCodes > 1 ? new GenericMultipleBarcodeReader(reader).decodeMultiple(bitmap, hints)
                        : new Result[] {reader.decode(bitmap, hints)};
            } catch (ReaderException e) {
                continue; // no code this way
            }
            for (Result result : results) {
                if (codes.size() == maxCodes || !formats.contains(result.getBarcodeFormat())
                        || !found.add(result.getBarcodeFormat() + ":" + result.getText())) {
                    continue;
                }
                float[] corners = corners(result, bitmap);
                int[] framePixels = new int[8];
                for (int i = 0; i < 8; i += 2) {
                    framePixels[i] = left + Math.round(turned ? corners[i + 1] : corners[i]);
                    framePixels[i + 1] = top + Math.round(turned ? cropHeight - 1 - corners[i] : corners[i + 1]);
                }
                codes.add(new Code(SYMBOLOGY_OF_FORMAT.get(result.getBarcodeFormat()), result.getText(), framePixels));
            }
        }
        return codes;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * The corners top-left, top-right, bottom-left, bottom-right (x, y each) of a result, from
     * ZXing's points: for QR the centres of the bottom-left, top-left and top-right finder
     * patterns, 3.5 modules inside the corners; for a linear code the two ends of the scanned row,
     * taken as the middle of a code a quarter as tall on each side as it is long; else the box
     * around the points.
     */
    private static float[] corners(Result result, BinaryBitmap bitmap) {
        ResultPoint[] p = result.getResultPoints();
        if (p == null || p.length == 0) return new float[8];
        if (result.getBarcodeFormat() == BarcodeFormat.QR_CODE && p.length >= 3) {
            float ax = p[2].getX() - p[1].getX(), ay = p[2].getY() - p[1].getY();
            float bx = p[0].getX() - p[1].getX(), by = p[0].getY() - p[1].getY();
            float a = (float) Math.hypot(ax, ay), b = (float) Math.hypot(bx, by);
            float module = finderModuleSize(bitmap, p[1], ax / a, ay / a);
            float ux = ax / a * 3.5f * module, uy = ay / a * 3.5f * module;
            float vx = bx / b * 3.5f * module, vy = by / b * 3.5f * module;
            return new float[] {p[1].getX() - ux - vx, p[1].getY() - uy - vy, p[2].getX() + ux - vx,
                    p[2].getY() + uy - vy, p[0].getX() - ux + vx, p[0].getY() - uy + vy,
                    p[2].getX() + bx + ux + vx, p[2].getY() + by + uy + vy};
        }
        if (p.length == 2) {
            float nx = (p[0].getY() - p[1].getY()) / 4, ny = (p[1].getX() - p[0].getX()) / 4;
            return new float[] {p[0].getX() - nx, p[0].getY() - ny, p[1].getX() - nx, p[1].getY() - ny,
                    p[0].getX() + nx, p[0].getY() + ny, p[1].getX() + nx, p[1].getY() + ny};
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ResultPoint point : p) {
            if (point == null) continue;
            minX = Math.min(minX, point.getX());
            minY = Math.min(minY, point.getY());
            maxX = Math.max(maxX, point.getX());
            maxY = Math.max(maxY, point.getY());
        }
        return new float[] {minX, minY, maxX, minY, minX, maxY, maxX, maxY};
    }

    /** A QR finder pattern's dark centre is 3 modules wide: measure it along (ux, uy). */
    private static float finderModuleSize(BinaryBitmap bitmap, ResultPoint centre, float ux, float uy) {
        BitMatrix black;
        try {
            black = bitmap.getBlackMatrix();
        } catch (ReaderException e) {
            return 1;
        }
        int run = 1;
        for (int sign = -1; sign <= 1; sign += 2) {
            for (int i = 1; ; i++, run++) {
                int x = Math.round(centre.getX() + sign * i * ux), y = Math.round(centre.getY() + sign * i * uy);
                if (x < 0 || y < 0 || x >= black.getWidth() || y >= black.getHeight() || !black.get(x, y)) break;
            }
        }
        return run / 3f;
    }

    // ---- Focus ---------------------------------------------------------------------------------

    private static final class FocusOptions {
        volatile boolean focusAtPoint, requiresInitialManualFocus;
        volatile int supportedModes;
        volatile float triggerIntervalSeconds;
    }

    public static long new_ScFocusOptions() {
        return register(new FocusOptions());
    }

    public static void delete_ScFocusOptions(long options) {
        free(options);
    }

    public static void ScFocusOptions_focus_at_point_set(long options, int value) {
        Native.<FocusOptions>get(options).focusAtPoint = value != 0;
    }

    public static void ScFocusOptions_requires_initial_manual_focus_set(long options, int value) {
        Native.<FocusOptions>get(options).requiresInitialManualFocus = value != 0;
    }

    public static void ScFocusOptions_supported_focus_modes_set(long options, int modes) {
        Native.<FocusOptions>get(options).supportedModes = modes;
    }

    public static void ScFocusOptions_auto_focus_trigger_interval_set(long options, float seconds) {
        Native.<FocusOptions>get(options).triggerIntervalSeconds = seconds;
    }

    /**
     * Decides each update how the camera focuses: at the point of a pending manual focus (or at
     * the centre for a required initial focus), else by a trigger every interval when one is set,
     * else continuously when the camera can; without autofocus it never triggers.
     */
    private static final class FocusStateMachine {
        final FocusOptions options;
        float[] pendingPoint;
        int range = SC_FOCUS_RANGE_FULL_get();
        long lastTriggerNanos;

        FocusStateMachine(FocusOptions options) {
            this.options = options;
            if (options.requiresInitialManualFocus) pendingPoint = new float[] {0.5f, 0.5f};
        }

        synchronized long update() {
            int trigger = SC_FOCUS_TRIGGER_NONE_get();
            float[] point = pendingPoint;
            boolean canFocus = (options.supportedModes
                    & (SC_CAMERA_FOCUS_MODE_AUTO_get() | SC_CAMERA_FOCUS_MODE_MANUAL_get())) != 0;
            long now = System.nanoTime();
            if (point != null) {
                trigger = SC_FOCUS_TRIGGER_AT_POINT_get();
            } else if (canFocus && options.triggerIntervalSeconds > 0) {
                if (now - lastTriggerNanos >= options.triggerIntervalSeconds * 1e9f) {
                    trigger = SC_FOCUS_TRIGGER_AT_POINT_get();
                    point = new float[] {0.5f, 0.5f};
                }
            } else if ((options.supportedModes & SC_CAMERA_FOCUS_MODE_AUTO_get()) != 0) {
                trigger = SC_FOCUS_TRIGGER_CONTINUOUS_get();
            }
            if (trigger == SC_FOCUS_TRIGGER_AT_POINT_get()) lastTriggerNanos = now;
            pendingPoint = null;
            Rectangle rect = point == null ? new Rectangle(0, 0, 0, 0)
                    : new Rectangle(point[0] - 0.125f, point[1] - 0.125f, 0.25f, 0.25f);
            return register(new long[] {trigger, range, register(rect)});
        }
    }

    public static long sc_focus_state_machine_new(long options) {
        return register(new FocusStateMachine(Native.<FocusOptions>get(options)));
    }

    public static void sc_focus_state_machine_release(long machine) {
        free(machine);
    }

    public static long sc_focus_state_machine_update(long machine) {
        return Native.<FocusStateMachine>get(machine).update();
    }

    public static void sc_focus_state_machine_manual_focus_at_xy(long machine, float x, float y) {
        FocusStateMachine m = get(machine);
        synchronized (m) {
            m.pendingPoint = new float[] {x, y};
        }
    }

    public static void sc_focus_state_machine_set_focus_range(long machine, int near, int far) {
        FocusStateMachine m = get(machine);
        synchronized (m) {
            m.range = near != 0 && far == 0 ? SC_FOCUS_RANGE_NEAR_get()
                    : far != 0 && near == 0 ? SC_FOCUS_RANGE_FAR_get() : SC_FOCUS_RANGE_FULL_get();
        }
    }

    public static int ScFocusEvent_trigger_get(long event) {
        return (int) Native.<long[]>get(event)[0];
    }

    public static int ScFocusEvent_range_get(long event) {
        return (int) Native.<long[]>get(event)[1];
    }

    public static long ScFocusEvent_rect_get(long event) {
        return Native.<long[]>get(event)[2];
    }

    public static void delete_ScFocusEvent(long event) {
        long[] e = get(event);
        if (e == null) return;
        delete_ScRectangleF(e[2]);
        free(event);
    }

    // ---- Camera2 -------------------------------------------------------------------------------

    /** Copies one chroma plane into every second byte of dst, from dstOffset on. */
    public static void sc_copy_direct_uv_buffer_plane(ByteBuffer src, byte[] dst, int dstOffset, int width,
            int pixelStride, int rowStride, int height) {
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                int from = row * rowStride + column * pixelStride;
                int to = dstOffset + (row * width + column) * 2;
                if (from < src.limit() && to < dst.length) dst[to] = src.get(from);
            }
        }
    }
}
