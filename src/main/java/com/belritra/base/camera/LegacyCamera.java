/*
 * Runs one android.hardware.Camera for scanning: open picks a camera by facing, startPreview
 * configures it, and each preview frame is wrapped with metadata and passed to the frame callback.
 * The preview uses a pool of reusable callback buffers. Focus work and torch changes are posted as
 * tasks to an EventHandler, which gets the owning instance from each message. Fields such as
 * focusState, autoFocusPending, infinityStartTime and previewRunning are shared between the focus
 * methods and the preview callback, which copies them into the frame metadata. Pending focus is
 * applied only after the first frame arrives and a preview is attached.
 */
package com.belritra.base.camera;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.barcode.common.util.DisplayUtils;

import com.belritra.base.camera.SbFocusEvent.FocusMode;
import com.belritra.base.camera.SbFocusEvent.FocusRegion;
import com.belritra.base.camera.capturedImage.ByteImageBuffer;
import com.belritra.base.camera.capturedImage.ImageMetadata;
import com.belritra.base.camera.capturedImage.ImageMetadata.FocusState;
import com.belritra.base.camera.resolution.FocusController.CaptureSize;
import com.belritra.base.camera.quirks.CameraQuirks;
import com.belritra.base.camera.quirks.CameraQuirks.Size2;
import com.belritra.recognition.ImageDescription;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Camera implementation based on the android.hardware.Camera API.
 */
public class LegacyCamera extends SbICamera {

    /**
     * Static handler for the task codes below; it runs on the Looper of the thread that
     * constructed the LegacyCamera. It holds no camera reference of its own.
     */
    private static class EventHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // Every message posted by this class carries its LegacyCamera in obj, so one handler
            // class can serve any instance.
            LegacyCamera camera = (LegacyCamera) message.obj;

            switch (message.what) {
            // Posted from the auto-focus callback, so startAutoFocus is re-enabled on the handler
            // thread and not on the camera callback thread.
            case TASK_AFTER_FOCUS:
            {
                camera.autoFocusReady = true;
                break;
            }

            case TASK_PENDING_FOCUS:
            {
                // The focus is cleared after it is applied, so the same request is not replayed
                // when both the first frame and attachPreview dispatch it.
                SbFocusEvent pendingFocus = camera.pendingFocus;
                if (pendingFocus != null) {
                    camera.applyFocusEvent(pendingFocus);
                    camera.pendingFocus = null;
                }
                break;
            }

            case TASK_TORCH:
            {
                // arg1 carries the new state from applyState; state 2 means the torch is on,
                // matching the torchOn check in the preview metadata.
                int state = message.arg1;
                boolean enable = false;

                // Any running flicker loop is stopped first, so a new state, whether off or steady
                // on, is not overridden by a flicker message still queued.
                removeMessages(TASK_TORCH_FLICKERING);

                switch (state) {
                case 2:
                    if (camera.settings.torchFlickeringEnabled) {
                        // Starts the flicker loop in its on phase (arg1 = 1).
                        sendMessage(obtainMessage(TASK_TORCH_FLICKERING, 1, -1, camera));
                    } else {
                        camera.updateFlash(true);
                    }
                    break;

                default:
                    // Every state other than 2 turns the flash off, because enable is always false
                    // here.
                    camera.updateFlash(enable);
                    break;
                }
                break;
            }

            case TASK_TORCH_FLICKERING:
            {
                // arg1 = 1 is the on phase and 0 the off phase. Each message sets the flash, then
                // schedules the opposite phase after that phase's duration. For example, with
                // torchFlickeringOnMs = 100 and torchFlickeringOffMs = 300 the torch is on for 100
                // ms and off for 300 ms, repeating until TASK_TORCH or close removes the queued
                // messages.
                boolean enable = message.arg1 == 1;
                int flickeringInterval;

                camera.updateFlash(enable);

                flickeringInterval = enable ? camera.settings.torchFlickeringOnMs :
                    camera.settings.torchFlickeringOffMs;

                sendMessageDelayed(
                        obtainMessage(TASK_TORCH_FLICKERING, enable ? 0 : 1, -1, camera),
                        flickeringInterval);
                break;
            }
            }
        }
    };

    /**
     * Values of message.what handled by EventHandler.
     */
    private static final int TASK_TORCH = 2;
    private static final int TASK_AFTER_FOCUS = 0;
    private static final int TASK_PENDING_FOCUS = 1;
    private static final int TASK_TORCH_FLICKERING = 3;

    private Camera camera = null;
    /**
     * -1 while no camera is open; otherwise the index passed to Camera.getCameraInfo.
     */
    private int cameraId = -1;
    /*
     * True if the camera supports macro focus
     */
    protected boolean macroSupported = false;

    private boolean previewRunning = false;
    /**
     * Frame buffers queued with the camera; they are reused across preview restarts unless their
     * count or size changes.
     */
    private ArrayList<byte[]> callbackBuffers = new ArrayList<byte[]>();
    /**
     * One or two buffers, chosen by bufferCountFor from the device memory class.
     */
    private int bufferCount;

    // State
    private int focusFlags = 0;
    /**
     * The flash mode the capabilities report for this device; FLASH_MODE_OFF means no usable
     * flash.
     */
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    /**
     * Highest valid index into the zoom ratio list; 0 until configureZoom runs.
     */
    private int maxZoom = 0;
    private int zoomLevel = 0;
    /**
     * Only one of zoomLevel and zoomFactor is in effect. setZoom clears the level and setZoomIndex
     * clears the factor, and configureZoom uses the factor whenever it is above zero.
     */
    private float zoomFactor = 0.f;
    /**
     * False while an auto-focus scan is running; startAutoFocus ignores requests until
     * TASK_AFTER_FOCUS sets it back.
     */
    private boolean autoFocusReady = true;
    /**
     * Set when a scan starts and cleared on the next frame, so that frame reports the focus as
     * locked.
     */
    private boolean autoFocusPending = false;
    /**
     * Time in ms when INFINITY focus was applied, or -1; one second later the preview callback
     * reports FOCUS_DISTANCE_APPLIED.
     */
    private long infinityStartTime = -1;
    private FocusState focusState = FocusState.INACTIVE;

    private EventHandler handler = null;
    private ImageDescription recognitionImage;
    private ImageMetadata metadata;
    /**
     * Current zoom ratio as a multiple, taken from the camera's percent ratios (250 becomes 2.5);
     * reported as the focal length.
     */
    private float zoomRatio = 1.0f;

    private PreviewCallback previewCallback;

    LegacyCamera() {
        super(true);
        handler = new EventHandler();
        previewCallback = new PreviewCallback() {

            // The same metadata object is refilled for each frame rather than allocated again.
            private void updateMetadata() {
                metadata.setTimestamp(DisplayUtils.getTimestamp());
                metadata.setFocusState(focusState);
                metadata.setFocusLocked(autoFocusPending);
                metadata.setTorchOn(stateObservable.getValue().intValue() == 2);
                metadata.setFocalLength(zoomRatio);
            }

            @Override
            public void onPreviewFrame(byte[] data, Camera previewCamera) {
                // previewRunning is reset by startPreview, so startedUp is true for exactly the
                // first frame after each preview start.
                boolean startedUp = !previewRunning;
                previewRunning = true;

                updateMetadata();
                // Cleared only after updateMetadata has copied it, so the lock state is reported
                // on the one frame after autofocus starts.
                autoFocusPending = false;

                // INFINITY focus has no completion callback, so it counts as applied once 1000 ms
                // have passed since applyFocus set the start time.
                if (infinityStartTime >= 0 &&
                    System.currentTimeMillis() - infinityStartTime >= 1000) {
                   infinityStartTime = -1;
                   focusState = FocusState.FOCUS_DISTANCE_APPLIED;
                }

                ByteImageBuffer buffer =
                        new ByteImageBuffer(data, recognitionImage, LegacyCamera.this);
                // The frame goes out before any pending focus is dispatched, so the first frame
                // still carries the focus state from before that request.
                callback.onFrame(buffer, metadata);

                if (startedUp) {
                    dispatchPendingFocus();
                }
            }
            
        };
    }

    /**
     * Runs from the first frame and from attachPreview. Whichever of the two happens last finds
     * isReady true and posts the focus to the handler instead of applying it inline.
     */
    private void dispatchPendingFocus() {
        if (pendingFocus != null) {
            if (isReady()) {
                handler.sendMessage(handler.obtainMessage(TASK_PENDING_FOCUS, this));
            }
        }
    }

    @Override
    public void applyFocus(SbFocusEvent focus) {
        if (focus.mode == FocusMode.FIXED_DISTANCE) {
            setManualFocusDistance(focus.distance);
        } else if (focus.hasRegion()) {
            applyFocusArea(focus.mode, focus.region);
        } else {
            applyFocusMode(focus.mode);
        }

        if (focus.triggered && (!restrictFocusTrigger || focus.lockedFocus)) {
            startAutoFocus();
        }

        // Resetting on every call stops an earlier INFINITY timer from reporting
        // FOCUS_DISTANCE_APPLIED after the mode has changed.
        infinityStartTime = -1;

        if (focus.mode == FocusMode.INFINITY) {
            infinityStartTime = System.currentTimeMillis();
            focusState = FocusState.ACTIVE_SCAN;
        }
    }

    /**
     * Marks the camera busy before calling autoFocus, so a second request during the scan is
     * ignored. The callback records success as FOCUSED_LOCKED or NOT_FOCUSED_LOCKED. If autoFocus
     * throws, the ready flag is restored so later requests can still run.
     */
    private void startAutoFocus() {
        if (!autoFocusReady) {
            return;
        }

        try {
            autoFocusReady = false;

            focusState = FocusState.ACTIVE_SCAN;

            camera.autoFocus(new AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera focusCamera) {
                    focusState = success ? FocusState.FOCUSED_LOCKED : FocusState.NOT_FOCUSED_LOCKED;
                    handler.sendMessage(handler.obtainMessage(TASK_AFTER_FOCUS, LegacyCamera.this));
                }
            });

            autoFocusPending = true;
        } catch (Exception e) {
            autoFocusReady = true;
            Log.e("BelritraSDK", "setupAutoFocusOnArea: auto focus failed");
        }
    }

    @Override
    public boolean isFlashSupported() {
        return camera != null;
    }

    @Override
    public boolean isAutoFocusSupported() {
        return capabilities.supportsAutoFocus();
    }

    @Override
    public void reset() {
        if (camera == null) {
            return;
        }

        camera.setPreviewCallbackWithBuffer(null);
        camera.setPreviewCallbackWithBuffer(previewCallback);
        for (byte[] buffer : callbackBuffers) {
            camera.addCallbackBuffer(buffer);
        }
    }

    /**
     * Tells whether the device offers a usable flash mode, not whether the torch is currently lit.
     */
    public boolean isFlashEnabled() {
        return !flashMode.equals(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Clamps the index to the range 0 to maxZoom; with maxZoom 30, a request of 45 becomes 30 and
     * -2 becomes 0. Zoom ratios are percentages, so 100 means no zoom.
     */
    private void applyZoom(int zoomLevel) {
        if (camera == null) {
            return;
        }

        int maxZoom = this.maxZoom;
        zoomLevel = Math.max(0, Math.min(zoomLevel, maxZoom));

        try
        {
            Camera.Parameters parameters = camera.getParameters();

            if (parameters.isZoomSupported()) {
                parameters.setZoom(zoomLevel);
                this.zoomRatio = (Integer) parameters.getZoomRatios().get(zoomLevel) / 100.f;

                try {
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    Log.e("BelritraSDK", "setParameters failed");
                }
            }
        }
        catch (Exception e)
        {
            Log.e("BelritraSDK", "failed to change zoom.");
        }
    }

    /**
     * True when the pool has the wrong count or any buffer has the wrong length, such as after the
     * preview size changes.
     */
    private boolean needsBufferRealloc(int bufferSize) {
        if (callbackBuffers.size() != bufferCount) {
            return true;
        }

        for (byte[] buffer : callbackBuffers) {
            if (buffer.length != bufferSize) {
                return true;
            }
        }

        return false;
    }

    /**
     * For a negative id it records the index of the last back-facing camera, or 0 if a query
     * fails, then opens the default camera with Camera.open(). If no back camera is found,
     * cameraId stays -1, so getSensorOrientation returns 90 and isMirrored returns false.
     */
    private void openCamera(int id) {
        if (id < 0) {
            int cameraCount = Camera.getNumberOfCameras();
            CameraInfo info = new CameraInfo();

            for (int i = 0; i < cameraCount; i++) {
                try {
                Camera.getCameraInfo(i, info);
                    if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
                        cameraId = i;
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    cameraId = 0;
                    break;
					
                } catch (Error e) {
                    e.printStackTrace();
                    cameraId = 0;
                    break;
                }
            }

            camera = Camera.open();
        } else {
            cameraId = id;
            camera = Camera.open(id);
        }
    }

    @Override
    public void open(Context context) throws Exception {
        if (camera == null) {
            bufferCount = bufferCountFor(context);

            if (facing == CameraFacing.FRONT && capabilities.getFrontCameraId() >= 0) {
                openCamera(capabilities.getFrontCameraId());
                targetFacing = CameraFacing.FRONT;
            } else if (capabilities.getBackCameraId() >= 0) {
                openCamera(capabilities.getBackCameraId());
                targetFacing = CameraFacing.BACK;
            } else if (capabilities.getFrontCameraId() >= 0) {
                openCamera(capabilities.getFrontCameraId());
                targetFacing = CameraFacing.FRONT;
            } else {
                openCamera(-1);
                targetFacing = CameraFacing.BACK;
            }

            if (camera == null) {
                throw new Exception("The camera could not be opened.");
            }

            if (!startPreview(context)) {
                throw new Exception("The camera preview could not be started..");
            }
        }
    }

    @Override
    public boolean isReady() {
        // Frames must be arriving and a preview must be attached; both conditions gate
        // dispatchPendingFocus.
        return previewRunning && preview != null;
    }

    /**
     * Modes are filtered before the flags and macro support are derived, so the modes removed by
     * FocusModes are never advertised. autoFocusReady is reset because a new preview has no scan
     * in flight.
     */
    private void configureFocus(Camera.Parameters parameters) {
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        List<String> filteredFocusModes = FocusModes.filterFocusModes(supportedFocusModes, capabilities);

        focusFlags = FocusModes.getFocusFlags(filteredFocusModes);

        macroSupported = filteredFocusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO);
        autoFocusReady = true;
    }

    @Override
    protected void setActive(boolean active) {
        if (camera == null) {
            return;
        }

        camera.setPreviewCallbackWithBuffer(null);

        try {
            camera.cancelAutoFocus();
        } catch (Exception e) {
            Log.e("BelritraSDK", "cancelAutoFocus failed");
        }

        camera.stopPreview();

        if (active) {
            preview = null;
        }
    }

    @Override
    protected void applyState(int newState) {
        // Torch changes are posted so they run in order with the flicker messages on the handler
        // thread.
        handler.sendMessage(handler.obtainMessage(TASK_TORCH, newState, -1, this));
    }

    private void updateFlash(boolean on) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            configureFlash(parameters, on);
            camera.setParameters(parameters);
        } catch (Exception e) {
            // On failure, including when no camera is open, the state falls back to 1, which the
            // metadata reports as torch off.
            stateObservable.setValue(1);
        }
    }

    private int bufferCountFor(Context context) {
        // getMemoryClass returns the app's heap limit in megabytes.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = activityManager.getMemoryClass();

        // Use a second preview buffer only on devices with a larger memory class
        return memoryClass >= 64 ? 2 : 1;
    }

    @Override
    public void close() {
        if (camera == null) {
            return;
        }

        // The flicker loop is stopped before release so it does not keep toggling a released
        // camera.
        handler.removeMessages(TASK_TORCH_FLICKERING);
        camera.setPreviewCallbackWithBuffer(null);
        camera.release();
        camera = null;
        cameraId = -1;

        notifyListeners(1, "");
    }

    @Override
    public boolean isMacroSupported() {
        return macroSupported;
    }

    private void configureZoom(Camera.Parameters parameters) {
        // If the device has no zoom, maxZoom and the zoom ratio keep their current values.
        if (!parameters.isZoomSupported()) {
            return;
        }

        maxZoom = getMaxZoomIndex(parameters);

        int zoomLevel = this.zoomLevel;
        if (zoomFactor > 0) {
            // A stored factor takes priority; for example, factor 0.5 with maxZoom 60 gives index
            // 30.
            zoomLevel = (int) (zoomFactor * maxZoom);
        }

        zoomLevel = Math.min(maxZoom, zoomLevel);
        this.zoomRatio = 1.0f;

        // At index 0 the parameters are left unchanged and the ratio stays 1.0.
        if (zoomLevel > 0) {
            parameters.setZoom(zoomLevel);
            this.zoomRatio = (Integer) parameters.getZoomRatios().get(zoomLevel) / 100.f;

            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                Log.e("BelritraSDK", "setParameters failed");
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private String toCameraFocusMode(FocusMode mode) {
        switch (mode) {
        case OFF:
        case AUTO:
            return Camera.Parameters.FOCUS_MODE_AUTO;
        case INFINITY:
            return Camera.Parameters.FOCUS_MODE_INFINITY;
        case MACRO:
            return Camera.Parameters.FOCUS_MODE_MACRO;
        case CONTINUOUS:
            return capabilities.getFocusMode();
        default:
            throw new RuntimeException("Should not happen");
        }
    }

    private void setupPreviewBuffers(Camera.Parameters parameters) {
        Size size = parameters.getPreviewSize();
        // width and height are taken from the size the camera actually reports, passed through the
        // device capabilities.
        Size2 resolvedSize = capabilities.createSize(size.width, size.height);
        width = resolvedSize.width;
        height = resolvedSize.height;

        int bits = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
        // NV21 uses 12 bits per pixel, so 1280x720 gives 1382400 bytes per buffer.
        int bufferSize = width * height * bits / 8;

        if (needsBufferRealloc(bufferSize)) {
            callbackBuffers.clear();
            for (int i = 0; i < bufferCount; i++) {
                byte[] buffer = new byte[bufferSize];
                callbackBuffers.add(buffer);
            }
        }

        // Installs the callback again and queues the buffers, whether or not they were
        // reallocated.
        reset();
    }

    private void createRecognitionImage(CaptureSize previewSize) {
        // Describes an NV21-style frame: a luma plane of width-by-height bytes at offset 0, then
        // an interleaved chroma plane with the same row stride. For 640x480 the second plane
        // starts at 307200 and the total is 460800 bytes.
        recognitionImage = new ImageDescription();
        recognitionImage.setLayout(ImageDescription.layoutYpcrcb8u);
        recognitionImage.setWidth(previewSize.width);
        recognitionImage.setHeight(previewSize.height);
        recognitionImage.setFirstPlaneRowBytes(previewSize.width);
        recognitionImage.setFirstPlaneOffset(0);
        recognitionImage.setSecondPlaneRowBytes(previewSize.width);
        recognitionImage.setSecondPlaneOffset(previewSize.width * previewSize.height);
        recognitionImage.setMemorySize(previewSize.width * previewSize.height * 3 / 2);
        metadata = new ImageMetadata();
    }

    /**
     * Picks the supported picture size whose aspect ratio is within 0.001 of the preview's and
     * whose width is closest. For a 1280x720 preview, 1920x1080 (a width difference of 640) beats
     * 3840x2160 (2560). Returns null if no size matches.
     */
    private Size findPictureSize(Camera.Parameters parameters, int width, int height) {
        float ratio = (float) width / height;
        double error = 0.001;

        Size bestSize = null;
        int delta = Integer.MAX_VALUE;

        for (Size size : parameters.getSupportedPictureSizes()) {
            int dw = Math.abs(width - size.width);
            float sratio = (float) size.width / size.height;
            if (Math.abs(sratio - ratio) < error && dw < delta) {
                bestSize = size;
                delta = dw;
            }
        }

        return bestSize;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setCenterFocusArea(Camera.Parameters parameters) {
        List<Area> cross = new ArrayList<Area>();
        // Camera areas use coordinates from -1000 to 1000, so this rectangle covers the middle 30%
        // of each axis at the highest weight, 1000.
        cross.add(new Area(new Rect(-300, -300, 300, 300), 1000));
        // null returns the focus areas to the device default.
        parameters.setFocusAreas(null);
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(cross);
        }
    }


    @Override
    public int getSensorOrientation() {
        // 90 is returned when no valid camera is open or its info cannot be read.
        if (cameraId < 0 || cameraId >= Camera.getNumberOfCameras()) {
            return 90;
        }
        
        boolean mirror = isMirrored();
        
        // A stored override from viewHeight (mirrored) or viewWidth (not mirrored) wins over the
        // camera's own orientation unless it is -1.
        if (mirror && viewHeight != -1) {
            return viewHeight;
        }
        
        if (!mirror && viewWidth != -1) {
            return viewWidth;
        }
        
        try {
        CameraInfo info = new CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
        } catch(Exception e) {
            e.printStackTrace();
            return 90;
        } catch (Error e) {
            e.printStackTrace();
            return 90;
        }
    }

    /**
     * Uses string parameters that only some devices expose. It needs a "manual" focus mode with a
     * diopter position type and readable min and max positions, and it logs and returns at the
     * first one missing. Wrapping the lists in commas stops partial matches, so ",auto,manual,"
     * matches but "manual-x" alone would not.
     */
    private void setManualFocusDistance(float distance) {
        if (camera == null) {
            return;
        }

        try
        {
            camera.cancelAutoFocus();
        }
        catch (Exception e)
        {
            Log.e("BelritraSDK", "setupAutoFocusFixedDistance: cancelAutoFocus failed");
        }

        Camera.Parameters cameraParams;
        try
        {
            cameraParams = camera.getParameters();
        }
        catch (Exception e)
        {
            Log.e("BelritraSDK", "setupAutoFocusFixedDistance: getParameters failed");
            return;
        }

        String manualFocusMode = "manual";
        if (!("," + cameraParams.get("focus-mode-values") + ",").contains("," + manualFocusMode + ","))
        {
            Log.e("BelritraSDK", "setupAutoFocusFixedDistance: Manual focus mode not supported.");
            return;
        }

        String manualFocusPosTypeMode = "diopter-mode";
        String manualFocusPosType = "manual-focus-pos-type";
        if (!("," + cameraParams.get("manual-focus-modes") + ",").contains("," + manualFocusPosTypeMode + ",")) {
            Log.e("BelritraSDK", "setupAutoFocusFixedDistance: Currently only diopter mode supported for manual focus.");
            return;
        }

        String minFocusPosStr = "min-focus-pos";
        String maxFocusPosStr = "max-focus-pos";
        minFocusPosStr += "-diopter";
        maxFocusPosStr += "-diopter";

        float minFocusPos;
        float maxFocusPos;
        try
        {
            // A missing key gives null, which Float.parseFloat rejects with an exception caught
            // below.
            minFocusPos = Float.parseFloat(cameraParams.get(minFocusPosStr));
            maxFocusPos = Float.parseFloat(cameraParams.get(maxFocusPosStr));
        }
        catch (Exception e)
        {
            Log.e("BelritraSDK", "setupAutoFocusFixedDistance: Could not retrieve necessary parameters: " + minFocusPosStr + " " + maxFocusPosStr);
            return;
        }

        cameraParams.set("focus-mode", manualFocusMode);
        cameraParams.set(manualFocusPosType, manualFocusPosTypeMode);

        String manualFocusPosition = "manual-focus-position";
        // The distance is mapped in reverse: with a min of 0 and a max of 10, a distance of 0.25
        // gives 7.5, and a distance of 1 gives the minimum.
        cameraParams.set(manualFocusPosition, minFocusPos + (maxFocusPos-minFocusPos)*(1.0f - distance) + "");
        try
        {
            camera.setParameters(cameraParams);
        }
        catch (Exception e)
        {
            Log.e("BelritraSDK", "setupAutoFocusFixedDistance: set parameters failed");
        }
    }

    private boolean startPreview(Context context) {
        if (camera == null) {
            return false;
        }

        // Per-preview focus and frame state is reset first, so the first frames do not report a
        // scan from an earlier session.
        previewRunning = false;
        focusState = FocusState.INACTIVE;
        autoFocusPending = false;
        infinityStartTime = -1;

        Camera.Parameters parameters;
        try {
            parameters = camera.getParameters();
        } catch (Exception e) {
            Log.e("BelritraSDK","Failed to get camera parameters");
            return false;
        }

        capabilities.applyParameters(parameters, unsetValue);

        if (exposureCompensation != null) {
            CameraQuirks.setExposureCompensation(parameters, exposureCompensation);
        }

        camera.setParameters(parameters);

        // These steps run in a fixed order: the preview size (which pushes its own parameters and
        // creates the recognition image), then focus, flash off, and zoom. Only after that are the
        // preview attached, the orientation set, the buffers sized and the preview started.
        configurePreviewSize(parameters, context);
        configureFocus(parameters);
        configureFlash(parameters, false);
        configureZoom(parameters);

        try {
            if (preview != null) {
                preview.attachCamera(camera);
            }
        } catch(IOException e) {
            Log.e("BelritraSDK", "SbCamera.setPreviewSurface() failed");
            return false;
        } catch (RuntimeException e) {
            Log.e("BelritraSDK", "SbCamera.setPreviewSurface() failed");
            return false;
        }

        prepare(context);
        setupPreviewBuffers(parameters);

        // When the capabilities defer the preview and no preview is attached, the preview is not
        // started here, so previewRunning stays false and no frames arrive yet.
        if (!capabilities.isPreviewDeferred() || preview != null) {
            camera.startPreview();
        }

        notifyListeners(0, "");

        return true;
    }

    @Override
    public void prepare(Context context) {
        if (camera != null) {
            try {
                int orientation = getDisplayOrientation(context);
                camera.setDisplayOrientation(orientation);
            } catch (RuntimeException e) {
                Log.w("BelritraSDK", "Failed to set display orientation");
            }
        }

        updatePreviewTransform(context);
    }

    @Override
    public int getSupportedFocusModes() {
        return focusFlags;
    }

    @Override
    public void setZoom(float factor) {
        this.zoomFactor = factor;
        this.zoomLevel = 0;
        applyZoom((int) (factor * maxZoom));
    }

    @Override
    public void setZoomIndex(int level) {
        this.zoomLevel = level;
        this.zoomFactor = 0.f;
        applyZoom(level);
    }

    @Override
    public float getZoomFactor() {
        return zoomFactor;
    }

    private void configurePreviewSize(Camera.Parameters parameters, Context context) {
        final List<Size> sizes = parameters.getSupportedPreviewSizes();
        final List<CaptureSize> outSizes = new LinkedList<CaptureSize>();

        for (Size size : sizes) {
            outSizes.add(new CaptureSize(size.width, size.height));
        }

        // The resolution strategy chooses from every size the camera reports.
        CaptureSize previewSize = resolutionStrategy.selectCaptureSize(context, outSizes);
        // Some devices always use a 640x480 preview
        if (CameraQuirks.isGalaxyNote1(Build.MODEL) || Build.MODEL.equals("VM670")) {
            previewSize = new CaptureSize(640, 480);
        }

        // The recognition image is sized from the chosen preview size, including the forced
        // 640x480 override.
        createRecognitionImage(previewSize);

        parameters.setPreviewSize(previewSize.width, previewSize.height);

        Size fullSize = findPictureSize(parameters, previewSize.width, previewSize.height);
        if (fullSize != null) {
            parameters.setPictureSize(fullSize.width, fullSize.height);
        }

        Size2 resolved = capabilities.createSize(previewSize.width, previewSize.height);
        width = resolved.width;
        height = resolved.height;

        camera.setParameters(parameters);
    }

    @Override
    public boolean isMirrored() {
        if (cameraId < 0 || cameraId >= Camera.getNumberOfCameras()) {
            return false;
        }
        try
        {
            CameraInfo info = new CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            return info.facing == CameraInfo.CAMERA_FACING_FRONT;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
        catch (Error e)
        {
           e.printStackTrace();
           return false;
        }
    }

    /**
     * Sets the shared state to 0 when the device has no usable flash mode, to 2 when the torch is
     * turned on, and to 1 when it is off.
     */
    private void configureFlash(Camera.Parameters params, boolean on) {
        flashMode = capabilities.getFlashMode(params);

        if (!isFlashEnabled()) {
            stateObservable.setValue(0);
            return;
        }

        if (on) {
            stateObservable.setValue(2);
            params.setFlashMode(flashMode);
        } else {
            stateObservable.setValue(1);
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
    }

    private int getMaxZoomIndex(Camera.Parameters parameters) {
        // The ratio list has one entry per index, so its last index is the maximum zoom.
        return parameters.getZoomRatios().size() - 1;
    }

    @Override
    public boolean attachPreview(CameraPreview preview) {
        this.preview = preview;

        if (camera != null) {
            try {
                if (this.preview != null) {
                    this.preview.attachCamera(camera);
                }
            } catch (IOException e) {
                Log.e("BelritraSDK", "SbCamera.setPreviewSurface() failed");
                return false;
            } catch (RuntimeException e) {
                Log.e("BelritraSDK", "SbCamera.setPreviewSurface() failed");
                return false;
            }

            dispatchPendingFocus();
        }

        return true;
    }

    /**
     * Returns a buffer to the camera's queue; does nothing when no camera is open.
     */
    public void addCallbackBuffer(byte[] buffer) {
        if (camera != null) {
            camera.addCallbackBuffer(buffer);
        }
    }

    private void applyFocusArea(FocusMode mode, FocusRegion region) {
        if (camera == null) {
            return;
        }

        // Any running scan is cancelled and marked finished, so a triggered startAutoFocus right
        // after this in applyFocus is not ignored.
        if (!autoFocusReady) {
            try {
                camera.cancelAutoFocus();
            } catch (Exception e) {
                Log.e("BelritraSDK", "cancelAutoFocus failed");
            }

            autoFocusReady = true;
        }

        // Maps the normalized region (0 to 1) to camera coordinates (-1000 to 1000) with the axes
        // swapped: left and right come from Y, top and bottom from X. For x=0.25, y=0.5,
        // width=0.5, height=0.25 the result is (0, -500, 500, 500).
        Rect focusRect = new Rect(
            (int) (region.getY() * 2000) - 1000,
            (int) (region.getX() * 2000) - 1000,
            (int) ((region.getY() + region.getHeight()) * 2000) - 1000,
            (int) ((region.getX() + region.getWidth()) * 2000) - 1000);

        Camera.Parameters parameters;
        try {
            parameters = camera.getParameters();
        } catch (Exception e) {
            Log.e("BelritraSDK", "setupAutoFocusOnArea: get parameters failed");
            return;
        }

        // toCameraFocusMode throws for modes it does not map.
        parameters.setFocusMode(toCameraFocusMode(mode));

        List<Area> rect = new ArrayList<Area>();
        rect.add(new Area(focusRect, 1));
        // Focus and metering areas are set only when the device reports support and the device
        // capabilities allow areas.
        if (parameters.getMaxNumFocusAreas() > 0 && capabilities.supportsFocusAreas()) {
            parameters.setFocusAreas(rect);
        }
        if (parameters.getMaxNumMeteringAreas() > 0 && capabilities.supportsFocusAreas()) {
            parameters.setMeteringAreas(rect);
        }

        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
            Log.e("BelritraSDK", "setupAutoFocusOnArea: set parameters failed");
        }
    }

    /**
     *  Applies the given focus mode with a centered metering area.
     */
    public void applyFocusMode(FocusMode mode) {
        if (camera == null) {
            return;
        }

        // Turn off currently running auto focus
        try
        {
            camera.cancelAutoFocus();
        }
        catch (Exception e)
        {
            Log.e("BelritraSDK", "cancelAutoFocus failed");
        }

        // Fetch current configuration
        Camera.Parameters cameraParams;
        try
        {
            cameraParams = camera.getParameters();
        }
        catch (Exception e)
        {
            Log.e("BelritraSDK", "setupAutoFocusGeneral: get parameters failed");
            return;
        }

        // Configure focus mode
            cameraParams.setFocusMode(toCameraFocusMode(mode));
        // Resets the focus areas to the device default and meters on the center, replacing any
        // region an earlier applyFocusArea set.
        setCenterFocusArea(cameraParams);

        // Update camera with new configuration
        try
        {
            camera.setParameters(cameraParams);
        }
        catch (Exception e)
        {
            Log.e("BelritraSDK", "setupAutoFocusGeneral: set parameters failed");
        }
    }
}
