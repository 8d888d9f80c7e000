package com.belritra.recognition;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.util.UUID;

/** Class used to process frames and start/end frame sequences */
public final class RecognitionContext extends NativeObject
{
    /**
     * statusUnknown and statusSuccess are the only two status flags processFrame treats as
     * non-errors. Both are read from the native layer once, when the class initializes.
     */
    public static final int statusUnknown;
    public static final int statusSuccess;

    /**
     * nativeLayerName is read only inside the constructor. A change through setNativeLayerName
     * therefore affects only contexts created after the call.
     */
    private static String nativeLayerName = "native_low_level";
    private static String devicePrefsName = "com.belritra.device_id";
    private static String deviceIdKey = "device_id";

    /**
     * This block runs once, before any context can be built. Only the unknown and success flags
     * are kept; the results of the other status getters are discarded.
     */
    static
    {
        Native.sc_get_framework_version();
        statusUnknown = Native.SC_RECOGNITION_CONTEXT_STATUS_UNKNOWN_get();
        statusSuccess = Native.SC_RECOGNITION_CONTEXT_STATUS_SUCCESS_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_INTERNAL_ERROR_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_FRAME_SEQUENCE_NOT_STARTED_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_UNSUPPORTED_IMAGE_DATA_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_INCONSISTENT_IMAGE_DATA_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_NO_NETWORK_CONNECTION_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_LICENSE_VALIDATION_FAILED_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_LICENSE_VALIDATION_FAILED_400_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_LICENSE_VALIDATION_FAILED_403_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_LICENSE_KEY_MISSING_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_LICENSE_KEY_EXPIRED_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_INVALID_PLATFORM_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_INVALID_APP_ID_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_INVALID_DEVICE_get();
        Native.SC_RECOGNITION_CONTEXT_STATUS_INVALID_SDK_VERSION_get();
    }

    private RecognitionContext(Context context, String licenseKey, File cacheDir, String appId, String appKey)
    {
        // context and cacheDir are dereferenced here, so neither may be null. The platform name is
        // fixed to "android", while the OS release and model come from Build. The device id is
        // looked up again on every construction.
        super(Native.sc_recognition_context_new_full(licenseKey,
                                                     cacheDir.getAbsolutePath(),
                                                     "android",
                                                     Build.VERSION.RELEASE,
                                                     nativeLayerName,
                                                     Build.MODEL,
                                                     context.getPackageName(),
                                                     loadOrCreateDeviceId(context),
                                                     appId,
                                                     appKey,
                                                     0,
                                                     0L));
    }

    /**
     * Creates a new scanning context using the given parameters.
     *
     * @param context Used to load or create a device id, if needed.
     * @param licenseKey Your license key
     * @param cacheDir Directory whose absolute path is passed to the native context
     * @param appId Your application id, may be null
     * @param appKey Your application key, may be null
     */
    public static RecognitionContext create(Context context,
                                            String licenseKey,
                                            File cacheDir,
                                            String appId,
                                            String appKey)
    {
        return new RecognitionContext(context, licenseKey, cacheDir, appId, appKey);
    }

    /**
     * Ends the current frame sequence on this RecognitionContext.
     */
    public void endFrameSequence()
    {
        Native.sc_recognition_context_end_frame_sequence(handle);
    }

    /**
     * Start a new frame sequence on this {@link RecognitionContext}. Frame sequences are used to
     * group frames which are captured in succession.
     */
    public void startFrameSequence()
    {
        Native.sc_recognition_context_start_new_frame_sequence(handle);
    }

    /**
     * Create a new RecognitionContext instance using the given parameters, without application
     * id and key
     */
    public static RecognitionContext createSimple(Context context, String licenseKey, File cacheDir)
    {
        return create(context, licenseKey, cacheDir, null, null);
    }

    /**
     * The device id is chosen in this order: an id stored earlier, then ANDROID_ID if it is long
     * enough, then a newly generated id. Only a generated id is stored, so an accepted ANDROID_ID
     * is read again on every call.
     */
    private static String loadOrCreateDeviceId(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences(devicePrefsName, Context.MODE_PRIVATE);
        String frameworkDeviceId = preferences.getString(deviceIdKey, null);

        if (frameworkDeviceId != null) {
            // already created earlier, reuse it
            return frameworkDeviceId;
        }

        // use the Android id if it looks valid
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID, or one shorter than 16 characters, is treated as unusable and falls
        // through to generation.
        if (androidId != null && androidId.length() >= 16) {
            return androidId;
        }

        // otherwise, create one
        androidId = "bad1d000";
        // The generated id is an 8-character prefix followed by the 32 hex digits of a random UUID
        // with the dashes removed, 40 characters in all. For example, UUID
        // 123e4567-e89b-12d3-a456-426614174000 contributes 123e4567e89b12d3a456426614174000.
        UUID uuid = UUID.randomUUID();
        androidId += uuid.toString().replace("-", "");

        // store it
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(deviceIdKey, androidId);
        // apply() updates the in-memory preferences at once and writes to disk later. The next
        // call in the same process finds the stored id and returns the same value.
        editor.apply();
        return androidId;

    }

    /**
     * Use this method to supply the current geographical location in GPS coordinates to the
     * framework.
     */
    public void setGeographicalLocation(float latitude, float longitude)
    {
        Native.sc_recognition_context_set_geographical_location(handle, latitude, longitude);
    }


    /**
     * Process a frame of image data.
     * @param imageDescription describes the image to be processed
     * @param imageData the raw image data
     * @throws ContextStatusException if the frame's processing was non successful.
     */
    public void processFrame(ImageDescription imageDescription, byte[] imageData) throws ContextStatusException {
        // The result is a native object and must be deleted exactly once. The finally block does
        // this whether or not an exception is thrown.
        long status = Native.sc_recognition_context_process_frame(handle, imageDescription.getHandle(), imageData);
        int status_flag = Native.ScProcessFrameResult_status_get(status);
        try {
            // An unknown status counts as success. Every other flag becomes a
            // ContextStatusException carrying the native message for that flag.
            if (status_flag != statusUnknown && status_flag != statusSuccess) {
                String msg = Native.sc_context_status_flag_get_message(status_flag);
                throw new ContextStatusException(status_flag, msg);
            }
        }
        finally {
            Native.delete_ScProcessFrameResult(status);
        }
    }

    @Override
    protected void release(long handle)
    {
        Native.sc_recognition_context_release(handle);
    }


    public static void setNativeLayerName(String nativeLayerName) {
        RecognitionContext.nativeLayerName = nativeLayerName;
    }
}
