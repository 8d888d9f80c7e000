/*
 * Adapts a Camera2Controller to the SbICamera interface, turning focus, exposure, zoom and torch
 * requests into capture request values. The controller is shared with a TorchLogic and a
 * ZoomController. Focus events are posted to the controller's thread, compared with the last
 * applied event, and only changed settings are written before the preview is refreshed. The nested
 * SessionCallback drives setup and frame handling: once a capture size is chosen it builds the
 * exposure adjuster, turns off edge and noise processing, records the size and resets focus. On
 * each frame it applies any pending focus, publishes the flash state and hands the image to the
 * frame callback.
 */
package com.belritra.base.camera.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import com.belritra.barcodepicker.internal.IgnoreFocusStrategy;
import com.belritra.base.camera.CameraPreview;
import com.belritra.base.camera.SbFocusEvent;
import com.belritra.base.camera.SbICamera;
import com.belritra.base.camera.TextureCameraPreview;
import com.belritra.base.camera.capturedImage.AndroidImageBuffer;
import com.belritra.base.camera.capturedImage.ImageMetadata;
import com.belritra.base.camera.quirks.CameraQuirks;
import com.belritra.base.camera.resolution.FocusController;
import com.belritra.recognition.Native;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class Camera2Camera extends SbICamera {
    /**
     * Every request change in this class goes through this controller; the constructor also hands
     * it to the torch and zoom helpers.
     */
    private Camera2Controller session;
    /**
     * Time of the last lens sweep step in wall-clock milliseconds; 0 means no step yet, so the
     * first step moves the lens by nothing.
     */
    private long lastFocusTimeMs = 0;
    /**
     * Sweep position as a fraction of the minimum focus distance, kept inside 0.4 to 0.7 by
     * applyLensSweep.
     */
    private float lensPosition = 0.4f;
    /**
     * Sweep speed in position units per second, +1 or -1; its sign flips each time the position
     * reaches a bound.
     */
    private float lensDirection = 1.0f;
    /**
     * While false, applyLensSweep returns before touching the request, so frames keep whatever AF
     * mode was last set.
     */
    private boolean sweepEnabled = false;
    /**
     * When false, supportsManualSensor reports support without reading any characteristics;
     * changed only through setHardwareLevelCheck.
     */
    private boolean hardwareLevelCheck = true;

    /**
     * Starts as the ignored event so that the first real event counts as a change. onCameraClosed sets
     * it to null, which makes the next event re-apply the focus and exposure regions.
     */
    private SbFocusEvent lastFocusEvent = IgnoreFocusStrategy.createIgnoredFocusEvent();

    /**
     * Keeps the requested torch state; open re-applies it after the session starts and applyState
     * switches it.
     */
    private TorchLogic torch = new TorchLogic();

    private ZoomController zoom = new ZoomController();

    /**
     * Built from the camera characteristics in onCaptureSizeSelected, so it stays null until a
     * capture size has been chosen.
     */
    private CaptureAdjuster exposureStrategy = null;

    private final SessionCallback sessionCallback = new SessionCallback();

    /**
     * One buffer reused for every frame; while it reports ready, incoming frames are closed and
     * dropped instead of loaded.
     */
    private AndroidImageBuffer imageHolder = new AndroidImageBuffer();

    public Camera2Camera() {
        super(false);
        Log.w("BelritraSDK", "Camera is instantiated using Camera2 API.");

        // Field initializers run before the constructor body, so sessionCallback already exists
        // when the controller is given it.
        this.session = new Camera2Controller(sessionCallback);

        torch.setCamera(session);
        zoom.setCamera(session);
    }

    /**
     * Turns off edge enhancement and noise reduction for the capture requests.
     */
    private void disableEdgeAndNoise() {
        // The configurator edits every request built from now on, which keeps processed edges and
        // smoothing out of the frames.
        session.configure(new Camera2Controller.RequestConfigurator() {
            @Override
            public void applyTo(CaptureRequest.Builder builder) {
                builder.set(CaptureRequest.EDGE_MODE, CaptureRequest.EDGE_MODE_OFF);
                builder.set(CaptureRequest.NOISE_REDUCTION_MODE, CaptureRequest.NOISE_REDUCTION_MODE_OFF);
            }
        });
    }

    /**
     * Decides whether a manual lens distance may be set. Checks in order: the override flag, FULL
     * hardware level, a short list of device models for the back camera only, then the
     * MANUAL_SENSOR capability. A NullPointerException from a missing capabilities list is caught
     * and counts as no support.
     */
    private boolean supportsManualSensor() {
        if (!hardwareLevelCheck) {
            return true;
        }
        CameraCharacteristics cameraCharacteristics = session.getCharacteristics();
        Integer hardwareLevel = cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (hardwareLevel != null && hardwareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL) {
            return true;
        }

        String modelSimple = CameraQuirks.normalizeModel(Build.MODEL);
        if (Build.MODEL.equals("MHA-L29") || CameraQuirks.isGalaxyJ327(modelSimple) ||
            CameraQuirks.isSmG390(modelSimple) || CameraQuirks.isGalaxyA5(modelSimple)) {
            if (this.getFacing() == SbICamera.CameraFacing.BACK) {
                return true;
            }
        }

        try {
            int[] capabilities = session.getCharacteristics().get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
            for (int capability : capabilities) {
                if (capability == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR) {
                    return true;
                }
            }
        } catch (NullPointerException e) {
            // the capabilities may not be available
        }
        return false;
    }

    /**
     * Returns -1 with no controller and 0 when the camera does not report the value; otherwise the
     * value is in diopters.
     */
    public float getHyperfocalDistance() {
        if (session == null) {
            return -1;
        }

        Float distance = session.getCharacteristics()
                                .get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE);
        return distance == null ? 0 : distance;
    }

    public float getMinimumFocusDistance() {
        if (session == null) {
            return -1;
        }

        Float distance = session.getCharacteristics()
                                .get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        return distance == null ? 0 : distance;
    }

    /**
     * @param mode Camera2 mode
     * @return native mode
     */
    private static int toNativeFocusMode(int mode) {
        switch (mode) {
            case CameraCharacteristics.CONTROL_AF_MODE_OFF:
                return Native.SC_CAMERA_FOCUS_MODE_FIXED_get();
            case CameraCharacteristics.CONTROL_AF_MODE_AUTO:
                return Native.SC_CAMERA_FOCUS_MODE_MANUAL_get();
            case CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE:
            case CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO:
                return Native.SC_CAMERA_FOCUS_MODE_AUTO_get();
            case CameraCharacteristics.CONTROL_AF_MODE_MACRO:
            case CameraCharacteristics.CONTROL_AF_MODE_EDOF:
            default:
                return 0;
        }
    }

    /**
     * Until previewRect has a height, falls back to the base-class transform; afterwards the
     * controller transforms the view for the current display orientation.
     */
    private void updatePreviewTransform2(final Context context) {
        if (session == null) {
            return;
        }
        if (previewRect.height() < 1) {
            updatePreviewTransform(context);
        } else {
            int orientation = getDisplayOrientation(context);
            session.updatePreviewTransform(orientation);
        }
    }

    @Override
    public void open(Context context) throws Exception {
        // Selector and view must be set before start, which opens the camera using them.
        session.setResolutionSelector(resolutionStrategy);
        if (preview != null) {
            session.setCameraView((TextureCameraPreview) preview);
        }
        session.start(facing, context);
        // Re-applies the last requested torch state to the newly started session.
        torch.setTorch(torch.isTorchOn(), settings);

        zoom.setInsetCrop(DeviceQuirks.useInsetCrop());

        // Setting the current factor again schedules the crop region for the new session and
        // switches zoom back to factor mode, dropping any earlier level.
        zoom.setZoomFactor(zoom.getZoomFactor());
    }

    @Override
    public boolean isMirrored() {
        return session.isFrontFacing();
    }

    @Override
    public boolean isFlashSupported() {
        return session.isOpened();
    }

    @Override
    public boolean isReady() {
        return session.hasCaptureSession();
    }

    @Override
    public float getZoomFactor() {
        return zoom.zoomFactor;
    }

    @Override
    public void close() {
        session.switchToDesiredState();
    }

    @Override
    public void prepare(final Context context) {
        // Posted so the transform runs on the controller's thread, in order with the focus work
        // also posted there.
        session.post(new Runnable() {
            @Override
            public void run() {
                updatePreviewTransform2(context);
            }
        });
    }

    /**
     * Applies all settings changes for the given focus event.
     */
    private void applyFocusEvent2(SbFocusEvent focusEvent) {
        // Tracks whether any request value changed, so the preview is refreshed at most once per
        // event.
        boolean updated = false;

        // Mode-related values are written only when the event differs from the last one; INFINITY
        // uses the hyperfocal distance and FIXED_DISTANCE the event's own distance, each only when
        // manual sensor control is reported.
        if(!focusEvent.equals(lastFocusEvent)){
            int afMode = toCameraAfMode(focusEvent.mode);
            session.setRequestValue(CaptureRequest.CONTROL_AF_MODE, afMode);

            switch (focusEvent.mode) {
            case FIXED_DISTANCE:
                if (supportsManualSensor()) {
                    applyLensDistance(focusEvent);
                }
                break;
            case INFINITY:
                if (supportsManualSensor()) {
                    session.setRequestValue(
                      CaptureRequest.LENS_FOCUS_DISTANCE, getHyperfocalDistance());
                }
                break;
            default:
                break;
            }
            updated = true;
        }

        // Regions are re-applied when there is no previous event (first event after close), when a
        // region appears or disappears, when it moves, or whenever ignoreFocus is set.
        if (lastFocusEvent == null ||
            focusEvent.hasRegion() != lastFocusEvent.hasRegion() ||
            focusEvent.hasRegion()
              && !focusEvent.region.equals(lastFocusEvent.region) ||
            ignoreFocus) {
            applyFocusArea(focusEvent.region);
            applyExposureArea(focusEvent.region);
            updated = true;
        }

        if (updated) {
            // only refresh the preview if a setting changed.
            session.refreshPreview();
        }
        // An AF trigger is sent for every triggered non-continuous event, even when no setting
        // changed.
        if (focusEvent.triggered &&
            focusEvent.mode != SbFocusEvent.FocusMode.CONTINUOUS) {
            session.triggerAutoFocus();
        }

        // Stored unconditionally so the next event is compared with this one.
        lastFocusEvent = focusEvent;
    }

    @Override
    protected void applyFocus(final SbFocusEvent focusEvent) {
        // Runs on the controller's thread so focus changes never race with frame handling.
        session.post(new Runnable() {
            @Override
            public void run() {
                applyFocusEvent2(focusEvent);
            }
        });
    }


    public void setHardwareLevelCheck(boolean enabled) {
        this.hardwareLevelCheck = enabled;
    }

    @Override
    public int getObservedState() {
        // Holds 0, 1 or 2 as published from the flash state in onFrameAvailable.
        return this.stateObservable.getValue().intValue();
    }

    /**
     * @param region null if the focus point should be reset
     */
    private void applyFocusArea(SbFocusEvent.FocusRegion region) {
        // The request is left unchanged when quirks disable focus areas, the camera reports no AF
        // regions, or the active array size is unknown.
        if (!DeviceQuirks.supportsFocusArea()) {
            return; // don't change the focus area related settings.
        }

        Integer availableFocusRegions = session.getCharacteristics()
                                               .get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        if (availableFocusRegions == null || availableFocusRegions <= 0) {
            Log.d("BelritraSDK", "Camera does not support focus on area.");
            return;
        }

        if (region == null) {
            Log.d("BelritraSDK", "Resetting focus area.");

            // A null AF region array lets the camera use its default area.
            session.setRequestValue(CaptureRequest.CONTROL_AF_REGIONS, null);
        } else {
            Log.d("BelritraSDK", "Setting auto focus region: " + region.toString());
            Rect size = session.getCharacteristics().get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            if (size == null) {
                return;
            }

            // The region is mapped into active-array pixels, the coordinate space camera2 expects
            // for metering rectangles.
            MeteringRectangle rect = FocusAreaMapper.toMeteringRectangle(region, new Size(size.width(), size.height()));
            session.setRequestValue(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[] { rect });
        }
    }

    @Override
    protected void applyState(int tmp) {
        // State 2 turns the torch on; any other value turns it off.
        torch.setTorch(tmp == 2, settings);
    }

    /**
     * With keepDistance, distance 1 gives the hyperfocal distance and 0 the minimum focus
     * distance, interpolated linearly in diopters. Example: hyperfocal 0.5, minimum 10, distance
     * 0.25 gives 0.5 + 0.75 * 9.5 = 7.625. Otherwise the event's distance is used directly as the
     * diopter value.
     */
    private void applyLensDistance(SbFocusEvent focusEvent) {
        if (focusEvent.keepDistance) {
            float fixedDistance = getHyperfocalDistance();
            float minFocusDistance = getMinimumFocusDistance();
            float focusDistance = fixedDistance + (1-focusEvent.distance) * (minFocusDistance - fixedDistance);

            session.setRequestValue(CaptureRequest.LENS_FOCUS_DISTANCE, focusDistance);
        } else {
            session.setRequestValue(CaptureRequest.LENS_FOCUS_DISTANCE, focusEvent.distance);
        }
    }

    @Override
    public boolean isMacroSupported() {
        // False until the camera is opened, since the AF mode list comes from its characteristics.
        if (session == null || !session.isOpened()) {
            return false;
        }
        int[] modes = session.getCharacteristics().get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        for (int mode : modes) {
            if (mode == CaptureRequest.CONTROL_AF_MODE_MACRO) {
                return true;
            }
        }
        return false;
    }

    private boolean containsMode(int[] modes, int mode) {
        for (int m : modes) {
            if (m == mode) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param modes
     * @return the auto focus modes that should be supported by this camera
     */
    private int[] selectAfModes(int[] modes) {
        if (!DeviceQuirks.disableContinuousFocus() && containsMode(modes, CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE)) {
            return new int[]{ CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE };
        } else if (containsMode(modes, CameraCharacteristics.CONTROL_AF_MODE_AUTO)) {
            return new int[]{ CameraCharacteristics.CONTROL_AF_MODE_AUTO };
        }

        return new int[0];
    }

    @Override
    public int getSupportedFocusModes() {
        int[] supportedModes;
        try {
            // A NullPointerException while reading characteristics or the mode list is reported as
            // no supported focus modes.
            supportedModes = session.getCharacteristics()
                                    .get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        } catch (NullPointerException e) {
            return 0;
        }
        int nativeMode = 0;
        for (int mode : selectAfModes(supportedModes)) {
            nativeMode |= toNativeFocusMode(mode);
        }
        return nativeMode;
    }

    @Override
    public boolean attachPreview(CameraPreview preview) {
        this.preview = preview;
        // The preview must be a TextureCameraPreview; any other type fails the cast with a
        // ClassCastException.
        session.setCameraView((TextureCameraPreview) preview);
        return true;
    }

    /**
     * OFF, FIXED_DISTANCE and INFINITY all turn autofocus off so a lens distance set afterwards
     * takes effect; an unknown mode throws.
     */
    private int toCameraAfMode(SbFocusEvent.FocusMode mode) {
        // You can set the mode to OFF and then manually set the focus distance by setting
        // CaptureRequest.LENS_FOCUS_DISTANCE to a dioptr value computed from the minimum focus distance.

        switch (mode) {
        case OFF:
        case FIXED_DISTANCE:
        case INFINITY:
            return CaptureResult.CONTROL_AF_MODE_OFF;
        case CONTINUOUS:
            return CaptureResult.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
        case AUTO:
            return CaptureResult.CONTROL_AF_MODE_AUTO;
        case MACRO:
            return CaptureResult.CONTROL_AF_MODE_MACRO;
        default:
            throw new RuntimeException("Invalid focus mode.");
        }
    }

    /**
     * Checks for AE region support and sensor size before touching the request, so unsupported
     * cameras keep their default metering.
     */
    private void applyExposureArea(SbFocusEvent.FocusRegion region) {
        Integer availableExposureRegions = session.getCharacteristics().get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        if (availableExposureRegions == null || availableExposureRegions <= 0) {
            Log.d("BelritraSDK", "Camera does not support exposure on area");
            return;
        }

        Rect size = session.getCharacteristics().get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (size == null) {
            return;
        }

        // With ignoreFocus any region, null included, is replaced by a fixed region, so the reset
        // branch is never taken.
        if (ignoreFocus) {
            region = new SbFocusEvent.FocusRegion(0, 0, 0.05f, 1);
        }

        if (region == null) {
            Log.d("BelritraSDK", "Resetting exposure area.");
            // reset back to default.
            session.setRequestValue(CaptureRequest.CONTROL_AE_REGIONS, null);
            return;
        }

        Log.d("BelritraSDK", "Setting AE region: " + region.toString());

        // AE is switched on before the region is set, because the AE regions only steer automatic
        // exposure.
        session.setRequestValue(CaptureRequest.CONTROL_AE_MODE, CaptureResult.CONTROL_AE_MODE_ON);

        MeteringRectangle rect = FocusAreaMapper.toMeteringRectangle(region, new Size(size.width(), size.height()));
        session.setRequestValue(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[] { rect } );
    }

    @Override
    public int getSensorOrientation() {
        return session.getSensorOrientation();
    }

    @Override
    public void setZoom(float zoom) {
        // A factor request replaces any earlier level request.
        this.zoom.setZoomFactor(zoom);
    }

    @Override
    public void setZoomIndex(int zoom) {
        // A level request replaces any earlier factor request.
        this.zoom.setZoomLevel(zoom);
    }

    /**
     * Receives controller events; setup happens in onCaptureSizeSelected, which must run before
     * capture and frame events use the exposure adjuster.
     */
    private final class SessionCallback implements CameraListener {
        @Override
        public void onCaptureSizeSelected(FocusController.CaptureSize size) {
            Camera2Camera camera = Camera2Camera.this;

            // A new adjuster is built for each selected size from the current camera's
            // characteristics, then given the stored compensation.
            exposureStrategy = AdjusterFactory.create(camera.session.getCharacteristics());
            exposureStrategy.setExposureCompensation(camera.session, camera.exposureCompensation);

            disableEdgeAndNoise();

            // Width and height are stored before listeners are notified, so listeners see the new
            // size.
            camera.width = size.width;
            camera.height = size.height;

            // reset focus to initial state
            camera.applyFocusEvent2(new SbFocusEvent());

            // Status 0 is sent only after exposure, processing, size and focus are set up;
            // onCameraClosed sends status 1.
            camera.notifyListeners(0, "");
        }

        @Override
        public void onError(int error, String message) {
            Camera2Camera.this.notifyListeners(error, message);
        }

        @Override
        public void onCameraClosed() {
            Camera2Camera camera = Camera2Camera.this;
            camera.notifyListeners(1, "");

            camera.lastFocusEvent = null;
        }

        @Override
        public void onCaptureStarted(CaptureRequest mRequest, long frameNumber) {
            exposureStrategy.onCaptureStarted(mRequest, frameNumber);
        }

        @Override
        public void onFrameAvailable(Image img, TotalCaptureResult result) {
            Camera2Camera camera = Camera2Camera.this;

            // A queued focus event is applied on the frame thread before the frame is handed on,
            // then cleared so it runs once.
            if (camera.pendingFocus != null) {
                camera.applyFocusEvent2(camera.pendingFocus);
                camera.pendingFocus = null;
            }

            Integer flashState = result.get(CaptureResult.FLASH_STATE);

            // Fired flash maps to 2, any other reported flash state to 1, and a missing or
            // unavailable state to 0.
            if (flashState != null && flashState != CaptureResult.FLASH_STATE_UNAVAILABLE) {
                camera.stateObservable.setValue(flashState == CaptureResult.FLASH_STATE_FIRED ? 2 : 1);
            } else {
                camera.stateObservable.setValue(0);
            }

            // Metadata is built before the image may be dropped or closed below.
            ImageMetadata metadata = MetadataFactory.createMetadata(img, camera.session,
              result);

            // A busy holder means the previous frame is still in use, so this frame is discarded.
            if (imageHolder.isReady()) {
                img.close();
                return;
            }

            imageHolder.load(img);
            // The image is closed right after loading, so the frame callback only sees the holder.
            img.close();

            try {
                camera.callback.onFrame(imageHolder, metadata);
                // After each delivered frame the next lens sweep step is applied to the request.
                session.configure(new Camera2Controller.RequestConfigurator() {
                    @Override
                    public void applyTo(CaptureRequest.Builder builder) {
                        applyLensSweep(builder);
                    }
                });
            } catch (IllegalStateException ex) {
                Log.w("BelritraSDK", "the image has already been closed");
            }
        }

        @Override
        public void onStatus(int resultCode, String message) {
            Camera2Camera.this.notifyListeners(resultCode, message);
        }

        @Override
        public void onCameraReady() {}
    }

  /**
   * Sweeps the lens focus distance back and forth between 40% and 70% of the minimum focus
   * distance, based on the time elapsed since the last frame.
   */
  private void applyLensSweep(CaptureRequest.Builder builder) {
        if (!sweepEnabled) {
            return;
        }

        Float minFocusDist = session.getCharacteristics()
            .get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);

        if (minFocusDist == null) {
          // If the focus distance cannot be queried use auto focus.
          builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
          return;
        }

        long currentTime = System.currentTimeMillis();
        // Example: position 0.65, direction +1 and 100 ms since the last step give 0.75, which is
        // clamped to 0.7 and reverses the direction.
        final float deltaTime = lastFocusTimeMs > 0 ? (currentTime - lastFocusTimeMs) * 0.001f : 0;
        lastFocusTimeMs = currentTime;

        lensPosition += deltaTime * lensDirection;

        if (lensPosition > 0.7f) {
            lensPosition = 0.7f;
            lensDirection = -lensDirection;
        }

        if (lensPosition < 0.4f) {
            lensPosition = 0.4f;
            lensDirection = -lensDirection;
        }

        // AF is turned off so the lens distance set on the next line takes effect.
        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
        builder.set(CaptureRequest.LENS_FOCUS_DISTANCE, lensPosition * minFocusDist);
    }

    /**
     * Does nothing: the preview stops with the capture session when the camera closes.
     */
    @Override
    protected void setActive(boolean active) {}

    @Override
    public boolean isAutoFocusSupported() {
        // Answered from the capabilities object rather than the camera2 characteristics.
        return capabilities.supportsAutoFocus();
    }

    /**
     * Does nothing: camera2 frames come from the image reader, with no callback buffers to queue
     * again.
     */
    @Override
    public void reset() {}
}
