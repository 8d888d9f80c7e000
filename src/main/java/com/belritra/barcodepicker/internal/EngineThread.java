/*
 * A single background thread that owns the camera, the native recognition context and the barcode
 * session, and funnels nearly every change through one Android message queue so engine state is
 * only touched on its own looper. Public methods post messages, and MessageHandler dispatches each
 * one to a private method. Camera frames reach FrameReceiver, are queued as MESSAGE_PROCESS_FRAME,
 * and pass through processFrame and then finishFrame, which informs result listeners, engine
 * listeners, frame and image processors, and then releases the buffer. Settings changes set
 * pendingUpdate, so the recognizer settings and any queued completion tasks are pushed to the
 * session at the start of the next frame or right after a settings message. configure must be
 * posted before the other calls, because openCamera creates the camera and the context and clears
 * the listeners and callback set earlier.
 */
package com.belritra.barcodepicker.internal;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.barcode.common.util.DisplayUtils;
import app.barcode.ErrorListener;
import app.barcode.LocationConfig;
import app.barcode.ScanListener;
import app.barcode.ScanSettings;
import app.barcode.SizeChangeListener;
import app.barcode.WeakListenerSet;
import app.barcode.picker.session.ResultListener;

import com.belritra.barcodepicker.internal.location.LocationHelper;
import com.belritra.barcodepicker.internal.ocr.NoOcrTextRecognizer;
import com.belritra.base.camera.CameraListener;
import com.belritra.base.camera.CameraPreview;
import com.belritra.base.camera.SbFocusEvent;
import com.belritra.base.camera.SbICamera;
import com.belritra.base.camera.SbICamera.CameraFacing;
import com.belritra.base.camera.capturedImage.ImageBuffer;
import com.belritra.base.camera.capturedImage.ImageMetadata;
import com.belritra.base.camera.quirks.CameraQuirks;
import com.belritra.recognition.BarcodeScanner;
import com.belritra.recognition.ContextStatusException;
import com.belritra.recognition.Native;
import com.belritra.recognition.ObjectTracker;
import com.belritra.recognition.RecognitionContext;
import com.belritra.recognition.ScannerSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CyclicBarrier;

/**
 * Runs the recognition engine on its own thread.
 * Also it manages the queues and the listeners related to the engine.
 */
public class EngineThread extends HandlerThread {
    /**
     * With IF_AVAILABLE, pollLocation and setLocation pass the device's last known location to the
     * native context; with NO, pollLocation returns before reading anything.
     */
    public enum LocationGathering {
        IF_AVAILABLE, NO
    }

    /**
     * Created in the constructor only after start(), because HandlerThread.getLooper returns null
     * for a thread that has not been started.
     */
    private Handler handler = null;
    private SbICamera camera = null;
    private RecognitionContext recognitionContext = null;
    private BarcodeScanner recognitionSession = null;
    /**
     * Set when recognizer settings change; runPendingTasks pushes them to the session once per
     * batch of changes and then clears the flag.
     */
    private boolean pendingUpdate = false;
    /**
     * Replaced on each configureFocus call and null until the first one; most callers check for
     * null, but finishFrame and onCameraConfigured call it directly.
     */
    private FocusStateMachine focusController = null;
    private CameraPreview pendingFrameSource = null;
    private FrameReceiver cameraListener = new FrameReceiver();
    private CameraCallback cameraCallback = new CameraCallback();
    /**
     * Gates frame delivery: FrameReceiver drops frames while it is false, and processFrame
     * releases any frame that arrives while it is false.
     */
    private boolean running = false;
    /**
     * Taken from the "sendFramesToEngineAndLocation" property; when false, no frame reaches the
     * engine or the text recognizer and no location is polled, but finishFrame still runs for
     * every frame.
     */
    private boolean sendFramesToEngine = true;
    private PickerCallbacks engineCallback = null;
    private WeakListenerSet<ScanListener> engineListeners = new WeakListenerSet<ScanListener>();
    /**
     * Frame processors and image processors both receive each finished frame, with frame
     * processors called first (see dispatchImage).
     */
    private WeakListenerSet<FrameListener> frameProcessors = new WeakListenerSet<FrameListener>();
    private WeakListenerSet<FrameListener> imageProcessors = new WeakListenerSet<FrameListener>();
    /**
     * Receive the kind/value events from notifyPreviewSize: kind 0 focus preset, 1 camera facing,
     * 2 recognition mode, 3 zoom.
     */
    private WeakListenerSet<SizeChangeListener> scanListeners = new WeakListenerSet<SizeChangeListener>();
    private WeakListenerSet<ResultListener> resultListeners = new WeakListenerSet<ResultListener>();
    private WeakListenerSet<ErrorListener> errorListeners = new WeakListenerSet<ErrorListener>();
    private ScanSettings currentSettings = null;
    private CameraQuirks focusSupport = null;
    private boolean restrictedMode = false;
    /**
     * -1 marks "no rotation seen yet", so the first display rotation read in
     * checkOrientationChanged triggers configureCamera unless it is also -1.
     */
    private int lastRotation = -1;
    private ScanSessionState recognitionWrapper = null;
    private WeakReference<Context> contextRef = null;
    private LocationGathering locationGathering = LocationGathering.NO;
    /**
     * Wall-clock milliseconds of the last location lookup; the initial 0 makes the first frame
     * poll right away.
     */
    private long lastLocationTime = 0;
    /**
     * processFrame drops frames while this is true and finishFrame clears it;
     * MESSAGE_WAIT_FOR_RUNNING_TASK keeps re-posting itself every 25 ms while it is true.
     */
    private boolean busy = false;
    /**
     * Holds the inverse of the "location_highlighting_only" property; while false, finishFrame
     * skips both result listeners and engine listeners.
     */
    private boolean locationHighlightingOnly = true;
    private NoOcrTextRecognizer overlayController = null;
    /**
     * One of RECOGNITION_NORMAL, RECOGNITION_INVERTED or RECOGNITION_FLIPPING, changed only
     * through setCameraMode or reset in openCamera.
     */
    private int cameraMode = RECOGNITION_NORMAL;
    /**
     * Toggled on every frame in flipping mode to alternate between inverted and normal
     * recognition.
     */
    private boolean alternateFlag = false;
    /**
     * Tasks passed with a start request; they run once on the next processed or dropped frame and
     * are then discarded.
     */
    private ArrayList<Runnable> startupTasks = new ArrayList<Runnable>();
    /**
     * Completion tasks from applySettingsAsync; they run right after the session receives the new
     * recognizer settings.
     */
    private ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();
    /**
     * Compared in openCamera with the new key and device id to decide whether the recognition
     * context must be rebuilt.
     */
    private String lastLicenseKey = null;
    private String lastLicenseSecret = null;

    /**
     * Weak, so once the previous thread object is collected, getInstance builds and starts a new
     * one.
     */
    private static WeakReference<EngineThread> instance = null;

    /**
     * Display rotation in degrees last recorded by configureCamera; handed to the text recognizer
     * and written into each frame's metadata.
     */
    private int rotation;
    /**
     * Last working range set by setDeviceOrientation, kept so configureFocus can reapply it to a
     * newly built focus controller.
     */
    private int deviceOrientation;

    /**
     * Starts the looper thread and binds the handler to it; location gathering defaults to
     * IF_AVAILABLE here, though openCamera does not reset it.
     */
    private EngineThread() {
        super("engine thread");

        start();
        handler = new MessageHandler(getLooper());
        lastRotation = -1;
        engineCallback = null;
        locationGathering = LocationGathering.IF_AVAILABLE;
    }

    /**
     * Sends a focus event with a null region only when the quirks report torch support and no
     * fixed "lensPosition" was configured.
     */
    private void triggerFocus() {
        if (focusSupport != null && focusSupport.isTorchSupported() && !hasLensPosition()) {
            final SbFocusEvent event = SbFocusEvent.forRegion(null);
            camera.applyFocusEvent(event);
        }
    }

    /**
     * Throttled to one lookup per 10 seconds: with the last lookup at 20000 ms, a frame at 29000
     * ms skips (9000 is not over 10000) and a frame at 30001 ms polls. The timestamp only advances
     * when the context is still alive, so a collected context is retried on the next frame.
     */
    private void pollLocation() {
        if (locationGathering == LocationGathering.NO) { return; }

        long time = System.currentTimeMillis();
        if ((time - lastLocationTime) > 10000L) {
            final Context context = contextRef.get();
            if (context != null) {
                setLocation(LocationHelper.getBestLastKnownLocation(context));
                lastLocationTime = time;
            }
        }
    }

    /**
     * Narrows the latitude and longitude from double to float for the native call; a null location
     * leaves the context's location unchanged.
     */
    private void setLocation(Location loc) {
        if (locationGathering == EngineThread.LocationGathering.IF_AVAILABLE && loc != null) {
            recognitionContext.setGeographicalLocation((float) loc.getLatitude(), (float) loc.getLongitude());
        }
    }

    /**
     * Tablets read the landscape area settings and phones the portrait ones; the result is true
     * only when that configuration exists and its primaryDirection is 1, and false when neither
     * area is set.
     */
    private boolean isFlipped() {
        boolean reverse = false;
        if (currentSettings.getLandscapeAreaSettings() != null || currentSettings.getPortraitAreaSettings() != null) {
            LocationConfig locationConfig;
            if (DisplayUtils.isTablet(contextRef.get())) {
                locationConfig = currentSettings.getLandscapeAreaSettings();
            } else {
                locationConfig = currentSettings.getPortraitAreaSettings();
            }

            if (locationConfig != null) {
                reverse = locationConfig.primaryDirection == 1;
            }
        }

        return reverse;
    }

    /**
     * Called at the start of every frame and after each settings message, so settings applied in
     * several steps reach the session in a single applySettings call, followed by the queued
     * completion tasks that expect them in effect.
     */
    private void runPendingTasks() {
        if (pendingUpdate) {
            pendingUpdate = false;
            recognitionSession.applySettings(currentSettings.getRecognizer());
            for (Runnable task : pendingTasks) {
                if (task != null) { task.run(); }
            }
            pendingTasks.clear();
        }
    }

    /**
     * Does nothing when the mode is unchanged; otherwise it stores the mode, calls reset2 on the
     * session state, and sends a kind 2 event carrying the new mode value.
     */
    private void setCameraMode(int mode) {
        if (cameraMode != mode) {
            cameraMode = mode;
            recognitionWrapper.reset2();
            // kind 2: recognition mode changed
            notifyPreviewSize(2, mode);
        }
    }

    /**
     * Closes the camera; handleState state 3 calls this right after stopScanning.
     */
    private void pauseCamera() {
        camera.close();
    }

    /**
     * Clearing running makes FrameReceiver drop frames, and removing MESSAGE_DO_RESUME_CAMERA ends
     * the self-rescheduling orientation check started by checkOrientationChanged.
     */
    private void stopScanning() {
        running = false;
        camera.resume();
        recognitionContext.endFrameSequence();

        handler.removeMessages(MESSAGE_DO_RESUME_CAMERA);
    }

    /**
     * Returns the live instance, or creates, starts and records a new thread when none exists or
     * the previous one was collected.
     */
    public static EngineThread getInstance() {
        EngineThread returner = null;
        if (instance != null) {
            returner = instance.get();
        }
        if (returner == null) {
            returner = new EngineThread();
            instance = new WeakReference<>(returner);
        }
        return returner;
    }

    // Enumerates all warnings from scanning session, useful to inform user about scanning conditions
    private Set<Integer> collectWarnings() {
        // Queries the native context once per known warning code through the session's context
        // handle; an empty set means no warning, and finishFrame then skips onCodesChanged.
        Set<Integer> result = new HashSet<>();
        int[] knownWarnings = {
                Native.SC_SDK_WARNING_TOO_MUCH_GLARE_get(),
                Native.SC_SDK_WARNING_NOT_ENOUGH_CONTRAST_get()
        };
        long handle = recognitionSession.getContext().getHandle();
        for (int warning : knownWarnings) {
            if (Native.sc_recognition_context_should_show_warning(handle, warning) != 0) {
                result.add(warning);
            }
        }
        return result;
    }

    /**
     * Checked after each listener callback. A processing flag leads to reset2 and state 3 (stop
     * scanning and close the camera), and a scanning flag leads to state 0 (stop feeding frames)
     * and then clears the flags. A true result tells the caller to skip the remaining listeners in
     * that loop.
     */
    private boolean processPendingFlags() {
        if (recognitionWrapper.isProcessing()) {
            recognitionWrapper.reset2();
            handleState(3, null);
            return true;
        } else if (recognitionWrapper.isScanning()) {
            handleState(0, null);
            recognitionWrapper.clearFlags();
            return true;
        } else { return false; }
    }

    /**
     * A "lensPosition" property means a fixed lens distance; triggerFocus then sends nothing and
     * configureFocus uses a fixed focus event instead of the state machine.
     */
    private boolean hasLensPosition() {
        return currentSettings.getProperties().get("lensPosition") != null;
    }

    /**
     * Returns early when listener dispatch is disabled or the session holds no codes. Scanning is
     * allowed only during the callbacks, and the loop stops at the first listener that leaves a
     * pending flag.
     */
    private void runEngineCallbacks() {
        if (!locationHighlightingOnly) return;

        if (!recognitionWrapper.hasCodes()) return;
        recognitionWrapper.setScanAllowed(true);
        for (ScanListener currentListener : engineListeners.toList())
        {
            currentListener.onScan(recognitionWrapper);
            // Check the flags after each callback.
            if (processPendingFlags()) {
                break;
            }
        }
        recognitionWrapper.setScanAllowed(false);
    }

    /**
     * Posts MESSAGE_PUSH_FRAME, which calls camera.reset() on the engine thread after any message
     * queued just before it.
     */
    private void scheduleFrame() {
        handler.sendEmptyMessage(MESSAGE_PUSH_FRAME);
    }

    /**
     * Public methods call this before posting so that frames already waiting in the queue do not
     * run ahead of their request.
     */
    private void suspendFrames() {
        cancelFrames();
    }

    /**
     * Removes queued but unprocessed frame messages, only when the camera reports auto-rotate; in
     * all other cases queued frames are kept.
     */
    private void cancelFrames() {
        if (camera != null && camera.isAutoRotate()) {
            handler.removeMessages(MESSAGE_PROCESS_FRAME);
        }
    }

    /**
     * Reached only through MESSAGE_DO_KILL_ENGINE; it calls startFrameSequence on the context.
     */
    private void stopEngine() {
        recognitionContext.startFrameSequence();
    }

    /**
     * Runs on each processed frame and on each dropped frame (through MESSAGE_NOTIFY_RUN_PENDING),
     * so a start task runs once the camera produces its first frame, whether or not scanning is
     * running.
     */
    private void runStartupTasks() {
        for (Runnable task : startupTasks) {
            if (task != null) task.run();
        }
        startupTasks.clear();
    }

    /**
     * Makes two open attempts 500 ms apart, sleeping on the engine thread so no other message is
     * handled in between. Only a second failure reports onStopped; a collected context skips the
     * open silently. Outside restricted mode a successful open starts the orientation check loop.
     */
    private void startCamera() {
        try {
            Context context = contextRef.get();
            if (context != null) {
                camera.open(context);
                if (!restrictedMode) { checkOrientationChanged(); }
            }
        } catch (Exception e1) {
            // An interrupted sleep is only logged, and the second attempt still follows.
            try {
                // retry once after a short pause
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                Context context = contextRef.get();
                if (context != null) {
                    camera.open(context);
                    if (!restrictedMode) { checkOrientationChanged(); }
                }
            } catch (Exception e2) {
                e2.printStackTrace();

                if (engineCallback != null) {
                    engineCallback.onStopped();
                }
            }
        }
    }

    /**
     * Like every add/remove method below, this only posts a message, so the change takes effect
     * after the messages already queued.
     */
    public void removeImageProcessor(FrameListener imageProcessor) {
        handler.sendMessage(handler.obtainMessage(MESSAGE_REMOVE_IMAGE_PROCESSOR, imageProcessor));
    }

    /**
     * Reconfigures the camera and signals onReady only when the display rotation differs from the
     * last one seen (for example 0 to 90). In every case it re-posts itself after 60 ms, polling
     * until stopScanning removes the pending message. A collected context ends the loop.
     */
    private void checkOrientationChanged() {
        Context context = contextRef.get();
        if (context != null) {
            int newRotation = SbICamera.getDisplayRotation(context);
            if (newRotation != lastRotation) {
                configureCamera(context);
                lastRotation = newRotation;
                if (engineCallback != null) { engineCallback.onReady(); }
            }

            handler.sendEmptyMessageDelayed(MESSAGE_DO_RESUME_CAMERA, 60);
        }
    }

    /**
     * Reads the native feature flag directly on the calling thread, without going through the
     * handler.
     */
    public boolean shouldShowOnlineMessage() {
        boolean result = (Native.sc_recognition_context_has_feature(recognitionContext.getHandle(),
                Native.SC_SDK_FEATURE_SHOW_MUST_GO_ONLINE_MESSAGE_get())) != 0;
        return result;
    }

    /**
     * True for the license named "Test" or when the context reports the test-license feature.
     */
    public boolean shouldShowTestLicenseMessage() {
        boolean result = Native.sc_license_name().equals("Test") || Native.sc_recognition_context_has_feature(
                recognitionContext.getHandle(), Native.SC_SDK_FEATURE_SHOW_TEST_LICENSE_MESSAGE_get()) != 0;
        return result;
    }

    /**
     * The value comes from getScanningActive (1 or 0) and may be overridden by the
     * "overrideResolution" property in applyOptions. It drops queued frames and resets the camera,
     * and does nothing when the context is gone.
     */
    private void setOverrideResolution(int value) {
        Context context = contextRef.get();
        if (context != null) {
            camera.setResolutionMode(value);
            cancelFrames();
            camera.reset();
        }
    }

    public void removeFrameProcessor(FrameListener processor) {
        handler.sendMessage(handler.obtainMessage(MESSAGE_REMOVE_FRAME_PROCESSOR, processor));
    }

    public void removeEngineListener(ScanListener listener) {
        handler.sendMessage(handler.obtainMessage(MESSAGE_REMOVE_ENGINE_LISTENER, listener));
    }

    /**
     * Builds a transform in normalized 0..1 coordinates: a rotation by minus the display
     * orientation about the centre, and then a horizontal mirror for the front camera. Restricted
     * mode or a missing context assumes 90 degrees. The same matrix derives the scan area for the
     * recognizer, the overlay transform, and the focus point.
     */
    private void applyPreviewMatrix(ScanSettings settings) {
        Context context = contextRef.get();
        int orientation = 90;
        if (context != null && !restrictedMode) {
            orientation = camera.getDisplayOrientation(context);
        }

        // Example with 90 degrees: hotspot (0.5, 0.25) becomes (0.25, 0.5) after the rotation, and
        // (0.75, 0.5) after the front-camera mirror.
        Matrix mtx = new Matrix();
        mtx.postRotate(-orientation, 0.5f, 0.5f);
        if (camera.getFacing() == CameraFacing.FRONT) {
            mtx.postScale(-1, 1, 0.5f, 0.5f);
        }

        LocationConfig locConfig = ScanAreaUtils.getScanArea(context, mtx, settings);
        applyRecognitionParams(locConfig, settings.getRecognizer());
        PointF hotspot = settings.getScanningHotSpot();
        float[] mappedHotspot = {hotspot.x, hotspot.y};
        mtx.mapPoints(mappedHotspot);

        if (overlayController != null) {
            overlayController.setTransform(mtx);
        }
        if (focusController != null) {
            focusController.setFocusPoint(mappedHotspot[0], mappedHotspot[1]);
        }
    }

    /**
     * Stores the settings before applying their parts, because applySettingsParts, configureCamera
     * and configureFocus all read currentSettings. It then flushes pendingUpdate at once, so
     * completion tasks queued by applySettingsAsync run right after the settings, without waiting
     * for a frame.
     */
    private void onSettingsApplied(ScanSettings settings) {
        currentSettings = settings;
        applySettingsParts(settings);

        Context context = contextRef.get();
        if (context != null) {
            configureCamera(context);
        }

        if (engineCallback != null) { engineCallback.onSettingsChanged(settings); }

        runPendingTasks();
    }

    /**
     * Returns 0 before openCamera has created a camera; like getZoomFactor, it is read on the
     * calling thread.
     */
    public int getCameraFlags() {
        if (camera == null) { return 0; }
        return camera.getObservedState();
    }

    public float getZoomFactor() {
        if (camera == null) { return 0f; }
        return camera.getZoomFactor();
    }

    /**
     * Without a "preview_section" property the whole preview (0,0)-(1,1) is used; the property
     * value must be a RectF.
     */
    private RectF previewRectOf(ScanSettings newSettings) {
        if (!newSettings.getProperties().containsKey("preview_section")) {
            return new RectF(0f, 0f, 1f, 1f);
        }
        return (RectF) newSettings.getProperties().get("preview_section");
    }

    public void addImageProcessor(FrameListener imageProcessor) {
        handler.sendMessage(handler.obtainMessage(MESSAGE_ADD_IMAGE_PROCESSOR, imageProcessor));
    }

    /**
     * Requires openCamera to have run, because it uses camera, overlayController and
     * recognitionWrapper without null checks. Facing is applied before the preview matrix, since
     * the mirror depends on it. applyPreviewMatrix reads currentSettings, which onSettingsApplied
     * has already set to these settings. configureFocus comes last, which rebuilds the focus
     * controller and reapplies the working range stored just above.
     */
    private void applySettingsParts(ScanSettings settings) {
        setCameraFacing(settings.getCameraFacingPreference());
        setDeviceOrientation(settings.getWorkingRange());
        updateFocusPoint(settings.getScanningHotSpot());
        applyZoom(settings.getRelativeZoom());
        setOverrideResolution(settings.getScanningActive() ? 1 : 0);
        applyPreviewMatrix(currentSettings);
        if (settings.getDeviceName() != null) {
            setDeviceName(settings.getDeviceName());
        }
        overlayController.setPreview(settings.getTextRecognition());
        setCameraMode(settings.getRecognitionMode());
        applyOptions(settings);

        // Recognizer settings changed by the steps above reach the session through
        // runPendingTasks.
        pendingUpdate = true;
        // getRecognizerSetting returns ints, and the flags below count as set when they are
        // greater than 0.
        camera.setViewSize(settings.getRecognizerSetting("sensor_orientation_override_back"),
                settings.getRecognizerSetting("sensor_orientation_override_front"));
        camera.setStarted(settings.getRecognizerSetting("disable_auto_focus") > 0);
        camera.setPreviewRect(previewRectOf(settings));
        recognitionWrapper.setRecognitionEnabled(settings.getMatrixScanEnabled());

        // The "cameraSettings" property, when present, must be a TorchFlickerSettings or the cast
        // throws.
        TorchFlickerSettings settingsTorch = (TorchFlickerSettings) settings.getProperties().get("cameraSettings");
        if (settingsTorch != null) {
            applyTorchSettings(settingsTorch);
        }
        configureFocus(settings);
    }

    /**
     * Passes a native orientation constant, as produced by computeDeviceOrientation or the fixed
     * portrait value in restricted mode.
     */
    private void reportDeviceOrientation(int devOrient) {
        Native.sc_recognition_context_report_device_orientation(recognitionContext.getHandle(), devOrient);
    }

    /**
     * Reached through MESSAGE_DO_SET_CAMERA_TYPE and passes the value to the camera's zoom index.
     */
    private void setCameraFlags(int flags) {
        camera.setZoomIndex(flags);
    }

    /**
     * A preference of 1 selects the front camera and any other value the back camera. The camera
     * is restarted and a kind 1 event sent only when the facing actually changes; a collected
     * context skips the restart but the event is still sent.
     */
    private void setCameraFacing(int cameraFacingPreference) {
        CameraFacing newFacingDirection = CameraFacing.BACK;
        if (cameraFacingPreference == 1) {
            newFacingDirection = CameraFacing.FRONT;
        }
        if (newFacingDirection != camera.getFacing()) {
            camera.setFacing(newFacingDirection);
            Context context = contextRef.get();
            if (context != null) {
                camera.start(context);
            }
            // kind 1: camera facing changed
            notifyPreviewSize(1, cameraFacingPreference);
        }
    }

    public void removeScanListener(SizeChangeListener listener) {
        handler.sendMessage(handler.obtainMessage(MESSAGE_REMOVE_SCAN_LISTENER, listener));
    }

    public void removeResultListener(ResultListener listener) {
        handler.sendMessage(handler.obtainMessage(MESSAGE_REMOVE_RESULT_LISTENER, listener));
    }

    /**
     * Only edits the settings object; the hint reaches the session on the next runPendingTasks.
     */
    private void setRecognitionRotation(int rotation) {
        currentSettings.getRecognizer().setCodeDirectionHint(rotation);
        pendingUpdate = true;
    }


    public void removeErrorListener(ErrorListener listener) {
        handler.sendMessage(handler.obtainMessage(MESSAGE_REMOVE_ERROR_LISTENER, listener));
    }

    /**
     * Runs on the engine thread; openCamera clears the callback, so this must be posted after
     * configure.
     */
    private void applyEngineCallback(PickerCallbacks callback) {
        engineCallback = callback;
    }

    /**
     * Returns null before any recognition context exists, and otherwise the native hide-logo
     * feature flag.
     */
    public Boolean shouldHideLogo() {
        return recognitionContext == null ? null :
                Native.sc_recognition_context_has_feature(recognitionContext.getHandle(),
                        Native.SC_SDK_FEATURE_HIDE_LOGO_get()) != 0;
    }

    /**
     * Mirrors the mapping in setCameraFacing: 1 for the front camera and 0 for the back camera.
     */
    public int getCameraFacingIndex() {
        return camera.getFacing() == CameraFacing.FRONT ? 1 : 0;
    }

    /**
     * Posts state 0 with the task, so frames stop reaching the engine and the task then runs on
     * the engine thread; the trailing reset posts after it.
     */
    public void runOnEngineThread(final Runnable task) {
        suspendFrames();
        handler.sendMessage(handler.obtainMessage(MESSAGE_STOP_ENGINE, 0, 0, task));
        scheduleFrame();
    }

    public void addEngineListener(ScanListener listener) {
        handler.sendMessage(handler.obtainMessage(MESSAGE_ADD_ENGINE_LISTENER, listener));
    }

    /**
     * The task is stored rather than run, and runStartupTasks executes it on the first frame the
     * camera produces. With waitForAFrame true, running stays false, so frames are dropped until
     * something sets it (state 4).
     */
    private void startCameraWithTask(boolean waitForAFrame, Runnable task) {
        if (task != null) {
            startupTasks.add(task);
        }
        recognitionWrapper.init();

        startCamera();
        if (!waitForAFrame) {
            running = true;
        }
    }

    /**
     * Runs on the engine thread, so the camera created by openCamera must exist by the time this
     * message is handled.
     */
    public void addCameraListener(CameraListener listener) {
        handler.sendMessage(handler.obtainMessage(MESSAGE_ADD_CAMERA_LISTENER, listener));
    }

    /**
     * Rebuilds the camera on every call and clears engine listeners, the engine callback and the
     * last rotation, so listeners and callbacks must be registered after configure. The
     * recognition context and session are rebuilt only when none exist or when a non-null license
     * key or device id differs from the stored one; for example, a previous key followed by a null
     * key keeps the old context.
     */
    private void openCamera(EngineConfig spec) {
        contextRef = spec.contextRef;
        pendingFrameSource = null;

        engineListeners.clear();
        lastRotation = -1;
        engineCallback = null;
        camera = SbICamera.createCamera(contextRef.get(), spec.settings, spec.cameraSettings);
        camera.addListener(cameraCallback);
        camera.configure(spec.cameraSettings, cameraListener);
        camera.setState(1);
        CameraFacing facing = CameraFacing.BACK;
        if (spec.settings.getCameraFacingPreference() == 1) {
            facing = CameraFacing.FRONT;
        }
        camera.setFacing(facing);
        focusSupport = spec.cameraSettings;
        restrictedMode = spec.tabletMode;
        if (recognitionContext == null
                || (spec.licenseKey != null && !spec.licenseKey.equals(lastLicenseKey))
                || (spec.deviceId != null && !spec.deviceId.equals(lastLicenseSecret))) {
            lastLicenseKey = spec.licenseKey;
            lastLicenseSecret = spec.deviceId;
            // The old context and session are disposed before their replacements are created, and
            // the overlay is dropped so it is rebuilt against the new context.
            if (recognitionContext != null) {
                recognitionContext.dispose();
                recognitionContext = null;
                recognitionSession.dispose();
                recognitionSession = null;
                overlayController = null;
            }
            RecognitionContext.setNativeLayerName(EngineConstants.ENGINE_NAME);
            recognitionContext = RecognitionContext.create(spec.contextRef.get(), spec.licenseKey, spec.storageDir, null, spec.deviceId);
            // Default settings seed the new session; onSettingsApplied replaces them with the
            // caller's settings at the end of this method.
            currentSettings = ScanSettings.createDefault();

            // we get recognition objects here
            recognitionSession = BarcodeScanner.create(recognitionContext, currentSettings.getRecognizer());
            recognitionWrapper = new ScanSessionState(recognitionSession.getSession(), new ObjectTracker(recognitionContext));
        }
        // The text recognizer is stopped right after creation and the camera mode is reset to
        // normal, so inverted frames only reach it after a later mode change.
        if (overlayController == null) {
            // we get text recognition object here
            overlayController = new NoOcrTextRecognizer(spec.contextRef, spec, recognitionContext, recognitionWrapper, new CapturedFrames.FrameMarker() {
            });
            try { overlayController.stop(); } catch (Exception e) { e.printStackTrace(); }

            cameraMode = RECOGNITION_NORMAL;
        }

        onSettingsApplied(spec.settings);
    }

    public void setEngineCallback(PickerCallbacks callback) {
        handler.sendMessage(handler.obtainMessage(MESSAGE_APPLY_ENGINE_CALLBACK, callback));
    }

    /**
     * The task is queued before the settings message, so it is already in pendingTasks when
     * onSettingsApplied flushes them, and it runs right after these settings reach the session.
     */
    public void applySettingsAsync(ScanSettings newSettings, Runnable onFinishTask) {
        if (onFinishTask != null) {
            handler.sendMessage(handler.obtainMessage(MESSAGE_PUSH_PENDING_TASK, onFinishTask));
        }
        handler.sendMessage(handler.obtainMessage(MESSAGE_APPLY_SETTINGS, newSettings));
    }

    public void addFrameProcessor(FrameListener processor) {
        handler.sendMessage(handler.obtainMessage(MESSAGE_ADD_FRAME_PROCESSOR, processor));
    }

    /**
     * Takes effect only once configureFocus has created a focus controller.
     */
    private void notifyFocusPoint(PointF focusPoint) {
        if (focusController != null) { focusController.focusAt(focusPoint.x, focusPoint.y); }
    }

    /**
     * Maps display rotation to a native device orientation. The front camera swaps the two
     * portrait results: 270 gives upside-down portrait for the back camera and portrait for the
     * front camera. Values other than 0, 90, 180 and 270 give unknown.
     */
    private int computeDeviceOrientation(int rotation) {
        final boolean flipped = camera.getFacing() == CameraFacing.FRONT;
        switch (rotation) {
            case 0:
                return Native.SC_DEVICE_ORIENTATION_LANDSCAPE_RIGHT_get();
            case 90:
                return flipped ? Native.SC_DEVICE_ORIENTATION_PORTRAIT_UPSIDE_DOWN_get() :
                        Native.SC_DEVICE_ORIENTATION_PORTRAIT_get();
            case 180:
                return Native.SC_DEVICE_ORIENTATION_LANDSCAPE_LEFT_get();
            case 270:
                return flipped ? Native.SC_DEVICE_ORIENTATION_PORTRAIT_get() :
                        Native.SC_DEVICE_ORIENTATION_PORTRAIT_UPSIDE_DOWN_get();
            default:
                return Native.SC_DEVICE_ORIENTATION_UNKNOWN_get();
        }
    }

    /**
     * Blocks the calling thread on a two-party barrier until the engine thread is idle and has run
     * state 3 (stop scanning and close the camera), and then runs the task on the calling thread.
     * It must not be called on the engine thread, which has to handle the message being waited
     * for. A failed await is swallowed and the task still runs.
     */
    public void runAndWait(final Runnable task) {
        CyclicBarrier fence = new CyclicBarrier(2);
        suspendFrames();
        handler.sendMessage(handler.obtainMessage(MESSAGE_WAIT_FOR_RUNNING_TASK, fence));
        try {
            fence.await();
        } catch (Exception e) {
        }
        if (task != null) {
            task.run();
        }
    }

    public void addScanListener(SizeChangeListener listener) {
        handler.sendMessage(handler.obtainMessage(MESSAGE_ADD_SCAN_LISTENER, listener));
    }

    public void addResultListener(ResultListener listener) {
        handler.sendMessage(handler.obtainMessage(MESSAGE_ADD_RESULT_LISTENER, listener));
    }

    public void addErrorListener(ErrorListener listener) {
        handler.sendMessage(handler.obtainMessage(MESSAGE_ADD_ERROR_LISTENER, listener));
    }

    /**
     * Returns false without posting when the quirks do not support the value. Otherwise the value
     * reaches setCameraFacing through MESSAGE_REQUEST_FOCUS, between a frame purge and a camera
     * reset.
     */
    public boolean requestFocus(int focusModes) {
        if (!focusSupport.hasCameraFacing(focusModes)) {
            return false;
        }
        suspendFrames();
        handler.sendMessage(handler.obtainMessage(MESSAGE_REQUEST_FOCUS, focusModes));
        scheduleFrame();
        return true;
    }

    /**
     * true selects the long focus preset (camera state 2), and false the default (state 1).
     */
    public void setFocusPreset(boolean farRange) {
        handler.sendMessage(handler.obtainMessage(MESSAGE_REQUEST_FOCUS_PRESET, farRange));
    }

    public void setZoom(float factor) {
        handler.sendMessage(handler.obtainMessage(MESSAGE_SET_ZOOM, factor));
    }

    public void setFrameSource(CameraPreview source) {
        final Message msg = handler.obtainMessage(MESSAGE_SET_FRAME_SOURCE, source);
        handler.sendMessage(msg);
    }

    public void setContext(Context context) {
        final Message msg = handler.obtainMessage(MESSAGE_DO_CONFIGURE_CAMERA);
        msg.obj = context;
        handler.sendMessage(msg);
    }

    /**
     * Posted at the front of the queue, so it overtakes queued frames and other pending requests.
     */
    public void setFocusPoint(PointF focusPoint) {
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MESSAGE_SET_FOCUS_POINT, focusPoint));
    }


    /**
     * Without waiting, this posts state 1 (open the camera and scan); with waitForAFrame it posts
     * state 2 (open the camera, and running stays false until state 4).
     */
    public void setRunning(boolean waitForAFrame, Runnable task) {
        suspendFrames();
        if (!waitForAFrame) {
            handler.sendMessage(handler.obtainMessage(MESSAGE_STOP_ENGINE, 1, 0, task));
        } else {
            handler.sendMessage(handler.obtainMessage(MESSAGE_STOP_ENGINE, 2, 0, task));
        }
        scheduleFrame();
    }

    /**
     * The callback hears every state, including codes with no branch below, which change nothing
     * else. Callers are MESSAGE_STOP_ENGINE (with arg1 as the state), processPendingFlags,
     * finishFrame and the wait handler.
     */
    private void handleState(int state, Runnable onFinishTask) {
        if (engineCallback != null) {
            engineCallback.onStateChanged(state);
        }
        switch (state) {
            // stop handing frames to the engine
            case 0: {
                running = false;
                triggerFocus();
                if (onFinishTask != null) {
                    onFinishTask.run();
                }
                break;
            }
            // open the camera and start scanning
            case 1: {
                recognitionContext.startFrameSequence();
                startCameraWithTask(false, onFinishTask);
                break;
            }
            // open the camera without starting to scan
            case 2: {
                recognitionContext.startFrameSequence();
                startCameraWithTask(true, onFinishTask);
                break;
            }
            // resume handing frames to the engine
            case 4: {
                running = true;
                recognitionContext.startFrameSequence();

                // With no engine listeners the session state gets a full reset2; otherwise only
                // the tracker is cleared.
                if (engineListeners.isEmpty()) {
                    recognitionWrapper.reset2();
                } else {
                    recognitionWrapper.clearTracker();
                }
                if (onFinishTask != null) {
                    onFinishTask.run();
                }
                break;
            }
            // stop scanning and close the camera
            case 3: {
                stopScanning();
                pauseCamera();
                break;
            }
        }
    }

    /**
     * Reads four known properties and ignores the rest; a value of the wrong type makes the cast
     * throw. An absent "exposureTargetBias" leaves zoomLevel null, and null is still passed to
     * setZoomLevel.
     */
    private void applyOptions(ScanSettings settings) {
        Float zoomLevel = null;

        for (Map.Entry<String, Object> pair : settings.getProperties().entrySet()) {
            if (pair.getKey().equals("exposureTargetBias")) {
                zoomLevel = (Float) pair.getValue();
            } else if (pair.getKey().equals("sendFramesToEngineAndLocation")) {
                sendFramesToEngine = (Boolean) pair.getValue();
            } else if (pair.getKey().equals("location_highlighting_only")) {
                // The stored flag is the negation of the property, so a property value of true
                // turns listener dispatch off.
                locationHighlightingOnly = !(Boolean) pair.getValue();
            } else if (pair.getKey().equals("overrideResolution")) {
                setOverrideResolution((Integer) pair.getValue());
            }
        }
        camera.setZoomLevel(zoomLevel);
    }

    /**
     * Skips the work when the point equals the current hotspot (PointF compares coordinates);
     * otherwise it stores the point and recomputes the matrix, the scan area and the focus point.
     */
    public void updateFocusPoint(PointF focusPoint) {
        if (focusPoint.equals(currentSettings.getScanningHotSpot())) return;
        currentSettings.setScanningHotSpot(focusPoint.x, focusPoint.y);
        applyPreviewMatrix(currentSettings);
    }

    /**
     * Stored before the null check so configureFocus can reapply it later. A value of 2 sets the
     * far-to-full range, 1 sets near-to-full, and other values leave the range unchanged.
     */
    public void setDeviceOrientation(int ourOrient) {
        deviceOrientation = ourOrient;
        if (focusController == null) return;
        if (ourOrient == 2) {
            focusController.setFocusRange(NativeFocusOptions.rangeFar, NativeFocusOptions.rangeFull);
        }
        if (ourOrient == 1) {
            focusController.setFocusRange(NativeFocusOptions.rangeNear, NativeFocusOptions.rangeFull);
        }
    }

    /**
     * Startup and pending tasks run on every frame, even one that is then dropped. Every early
     * return must release the buffer; on the normal path finishFrame releases it. In inverted mode
     * with frames sent to the engine, this method does not release the buffer.
     */
    private void processFrame(CapturedFrames.Frame packet) {
        // Frames can arrive before openCamera has created a camera, and they are released here.
        if (camera == null) {
            packet.buffer.release();
            return;
        }
        runStartupTasks();
        runPendingTasks();
        // Startup and pending tasks have already run above, so dropping the frame here does not
        // delay them.
        if (!running || busy) {
            packet.buffer.release();
            return;
        }

        // Flipping alternates per frame: the first frame sets the flag true and runs inverted, the
        // second runs normal, the third inverted, and so on.
        int recognitionMode = cameraMode;
        if (cameraMode == RECOGNITION_FLIPPING) {
            alternateFlag = !alternateFlag;
            recognitionMode = alternateFlag ? RECOGNITION_INVERTED : RECOGNITION_NORMAL;
        }

        final ImageBuffer.ImageData data = packet.buffer.getData();
        recognitionWrapper.setMode(recognitionMode);
        ContextStatusException exception = null;
        try {
            if (sendFramesToEngine) {

                pollLocation();

                // Non-inverted frames go to the native engine, and inverted frames go to the text
                // recognizer together with the last display rotation.
                if (recognitionMode != RECOGNITION_INVERTED) {
                    recognitionWrapper.setListener(null);

                    // When the setting asks for the scan case feature and the feature query does
                    // not return the success status, the code builds a status of the
                    // unlicensed-feature base plus the feature id and throws, and the catch below
                    // records it.
                    if (currentSettings.getRecognizerSetting("requires_scan_case") > 0) {
                        if (Native.sc_recognition_context_has_feature(recognitionContext.getHandle(), Native.SC_SDK_FEATURE_CASE_get()) !=
                                Native.SC_RECOGNITION_CONTEXT_STATUS_SUCCESS_get()) {
                            int featureStatus = Native.SC_RECOGNITION_CONTEXT_STATUS_UNLICENSED_FEATURE_BEGIN_get()
                                    + Native.SC_SDK_FEATURE_CASE_get();
                            String description = Native.sc_context_status_flag_get_message(featureStatus);
                            throw new ContextStatusException(featureStatus, description);
                        }
                    }

                    // Nanosecond timestamps taken around the native call are written into the
                    // metadata's frame-count and exposure-time fields.
                    long enterTime = DisplayUtils.getTimestampNanos();
                    recognitionContext.processFrame(data.info, data.bytes);
                    long exitTime = DisplayUtils.getTimestampNanos();

                    packet.metadata.setFrameCount(enterTime);
                    packet.metadata.setExposureTime(exitTime);
                } else if (overlayController != null) {
                    overlayController.start(packet, rotation);
                }
            }
        } catch (ContextStatusException e) {
            exception = e;
            notifyError(e.getMessage());
        }
        // Normal frames, and any frame not sent to the engine, are finished here. An inverted
        // frame that reached the text recognizer is not finished here, and only a failure on it is
        // reported.
        if (recognitionMode != RECOGNITION_INVERTED || !sendFramesToEngine) {
            finishFrame(packet, data, exception);
        } else if (exception != null) {
            notifyContextStatus(exception);
        }
    }

    /**
     * A null name leaves the native device name unchanged.
     */
    private void setDeviceName(String name) {
        if (name != null) {
            Native.sc_recognition_context_set_device_name(recognitionContext.getHandle(), name);
        }
    }

    /**
     * A null source stops scanning. A source the camera refuses to attach also stops scanning and
     * reports onStopped.
     */
    private void applyFrameSource(CameraPreview source) {
        pendingFrameSource = source;

        if (pendingFrameSource != null) {
            if (!camera.attachPreview(pendingFrameSource)) {
                stopScanning();

                if (engineCallback != null) {
                    engineCallback.onStopped();
                }
            }
        } else {
            stopScanning();
        }
    }

    /**
     * Restricted mode fixes the code direction to bottom-to-top and the device orientation to
     * portrait without preparing the camera. Otherwise rotation data is refreshed only when the
     * camera reports isFlashSupported. The matrix is recomputed in every case.
     */
    private void configureCamera(Context context) {
        if (restrictedMode) {
            // No orientation switching.
            setRecognitionRotation(BarcodeScanner.codeDirectionBottomToTop);
            reportDeviceOrientation(Native.SC_DEVICE_ORIENTATION_PORTRAIT_get());
            applyPreviewMatrix(currentSettings);
            return;
        }

        camera.prepare(context);

        // Example: display rotation 90 with a flipped scan area gives rotation 180 and reverse
        // true, so computeRotation returns the horizontal direction, while the device orientation
        // still uses the unshifted 90.
        boolean reverse = currentSettings.getRecognizerSetting("reverseBlurryEnabled") > 0;

        if (camera.isFlashSupported()) {
            int displayRotation = camera.getDisplayOrientation(context);
            int rotation = displayRotation;
            if (isFlipped()) {
                rotation = (displayRotation + 90) % 360;
                reverse = true;
            }
            setRecognitionRotation(computeRotation(rotation, reverse));
            reportDeviceOrientation(computeDeviceOrientation(displayRotation));

            this.rotation = displayRotation;
            recognitionWrapper.setRotation(displayRotation);
        }

        applyPreviewMatrix(currentSettings);
    }

    /**
     * The kind 3 event carries the zoom times 1000, rounded; for example 0.25 gives 250. Nothing
     * happens before a camera exists.
     */
    private void applyZoom(float value) {
        if (camera == null) { return; }
        camera.setZoom(value);
        // kind 3: zoom changed
        notifyPreviewSize(3, Math.round(value * 1000));
    }

    /**
     * Returns early unless the camera reports isFlashSupported. When autofocus is supported,
     * queued frames are dropped, the camera is restarted and then reset. The kind 0 event carries
     * 2 for the long preset and 1 otherwise.
     */
    private void applyFocusPreset(boolean useLongPreset) {
        if (!camera.isFlashSupported()) { return; }
        camera.setState(useLongPreset ? 2 : 1);
        if (camera.isAutoFocusSupported()) {
            suspendFrames();
            Context context = contextRef.get();
            if (context != null) {
                camera.start(context);
            }
        }
        // kind 0: focus preset changed
        notifyPreviewSize(0, useLongPreset ? 2 : 1);

        if (camera.isAutoFocusSupported()) {
            camera.reset();
        }
    }

    /**
     * Runs after each processed frame and owns the final buffer release, clears busy, and detaches
     * the result listener. Every result listener is asked even after one requests a stop: a 1 from
     * any listener leads to state 0, a 2 from any listener leads to state 3, and both can apply in
     * that order.
     */
    private void finishFrame(CapturedFrames.Frame packet, ImageBuffer.ImageData data, ContextStatusException exception) {
        SbFocusEvent controllerEvent = focusController.update(camera.isMacroSupported() && !focusSupport.isLowLatency());
        camera.applyFocusEvent(controllerEvent);
        packet.metadata.setWhiteBalance(rotation);
        recognitionWrapper.resetRejections();
        if (locationHighlightingOnly && recognitionWrapper.getListener() != null) {
            boolean shouldPause = false;
            boolean shouldReset = false;
            for (ResultListener listener : resultListeners.toList()) {
                int result = listener.onResult(recognitionWrapper.getListener());
                if (result == 1) { shouldPause = true; }
                if (result == 2) { shouldReset = true; }
            }
            if (shouldPause) {
                handleState(0, null);
            }
            if (shouldReset) {
                handleState(3, null);
            }
        }
        // With code rejection disabled, status reaches the callback before engine listeners and
        // processors; with it enabled, status comes after them.
        if (!currentSettings.getCodeRejectionEnabled()) { notifyContextStatus(exception); }
        // A frame the engine refused leaves the session holding the previous frame's codes, which
        // must not be reported again.
        if (exception == null) { runEngineCallbacks(); }
        dispatchImage(packet.buffer, packet.metadata);
        if (currentSettings.getCodeRejectionEnabled()) { notifyContextStatus(exception); }

        Set<Integer> currentWarnings = collectWarnings();
        if (engineCallback != null && !currentWarnings.isEmpty()) {
            engineCallback.onCodesChanged(currentWarnings);
        }
        packet.buffer.release();
        busy = false;
        recognitionWrapper.setListener(null);
    }

    /**
     * A null exception reports the session state through onResultHandlerSet; otherwise
     * onContextError receives the exception. Nothing happens without a callback.
     */
    private void notifyContextStatus(ContextStatusException exception) {
        if (engineCallback != null) {
            if (exception == null) {
                engineCallback.onResultHandlerSet(recognitionWrapper);
            } else {
                engineCallback.onContextError(exception);
            }
        }
    }

    /**
     * Called on the engine thread for each frame the engine rejects.
     */
    private void notifyError(String errorMessage) {
        for (ErrorListener listener : errorListeners.toList()) {
            listener.onError(errorMessage);
        }
    }

    /**
     * Processing is allowed only while processors run; with no processors registered, the window
     * is never opened.
     */
    private void dispatchImage(ImageBuffer packet, ImageMetadata metadata) {
        if (!imageProcessors.isEmpty() || !frameProcessors.isEmpty()) {
            recognitionWrapper.setProcessAllowed(true);

            dispatchToProcessors(packet, metadata, frameProcessors);
            dispatchToProcessors(packet, metadata, imageProcessors);

            recognitionWrapper.setProcessAllowed(false);
        }
    }

    /**
     * The break only ends the current set; dispatchImage still calls the other set, since
     * processPendingFlags has already cleared or handled the flag.
     */
    private void dispatchToProcessors(ImageBuffer packet, ImageMetadata metadata, WeakListenerSet<FrameListener> processors) {
        for (FrameListener processor : processors.toList()) {
            processor.onFrame(packet, metadata, recognitionWrapper);
            // Check the flags after each callback.
            if (processPendingFlags()) {
                break;
            }
        }
    }

    /**
     * The first call a client must make. It creates the camera and context on the engine thread
     * after dropping queued frames, and the camera is reset afterwards.
     */
    public void configure(EngineConfig spec) {
        suspendFrames();
        handler.sendMessage(handler.obtainMessage(MESSAGE_OPEN_CAMERA, spec));
        scheduleFrame();
    }

    /**
     * Copies the five area and constraint fields of the computed location config into the
     * recognizer settings, which reach the session at the next runPendingTasks.
     */
    private void applyRecognitionParams(LocationConfig newConstraints, ScannerSettings component) {
        component.setCodeLocationConstraint1d(newConstraints.wideConstraint);
        component.setCodeLocationConstraint2d(newConstraints.squareConstraint);
        component.setSearchArea(newConstraints.fullArea);
        component.setCodeLocationArea1d(newConstraints.wideArea);
        component.setCodeLocationArea2d(newConstraints.squareArea);
    }

    /**
     * Builds a new focus controller from the settings and the camera's supported modes, and marks
     * the recognizer settings for the next push. It must run after the camera exists;
     * onCameraConfigured calls it again whenever the camera is reconfigured.
     */
    public void configureFocus(ScanSettings settings) {
        NativeFocusOptions focusSettings = new NativeFocusOptions();
        focusSettings.setFocusAtPoint(true);

        // A value of 0 or more is an explicit choice (1 means required); a negative value falls
        // back to the quirks' focus-delay flag.
        final int requiresInitialFocus = settings.getRecognizerSetting("initial_focus_required");
        if (requiresInitialFocus >= 0) {
            focusSettings.setRequiresInitialManualFocus(requiresInitialFocus == 1);
        } else {
            focusSettings.setRequiresInitialManualFocus(focusSupport.needsFocusDelay());
        }

        int focusModes = camera.getSupportedFocusModes();

        // Prefer auto focus, then manual, then fixed.
        ScannerSettings recognizer = settings.getRecognizer();
        if ((Native.SC_CAMERA_FOCUS_MODE_AUTO_get() & focusModes) != 0) {
            recognizer.setFocusMode(Native.SC_CAMERA_FOCUS_MODE_AUTO_get());
        } else if ((Native.SC_CAMERA_FOCUS_MODE_MANUAL_get() & focusModes) != 0) {
            recognizer.setFocusMode(Native.SC_CAMERA_FOCUS_MODE_MANUAL_get());
        } else {
            recognizer.setFocusMode(Native.SC_CAMERA_FOCUS_MODE_FIXED_get());
        }

        pendingUpdate = true;

        focusSettings.setSupportedFocusModes(focusModes);
        // The interval is given in milliseconds and converted to seconds, so 500 becomes 0.5; zero
        // or negative values fall back to 1 second.
        int pickerFocusInterval = settings.getRecognizerSetting("focus_trigger_interval");
        if (pickerFocusInterval > 0) {
            focusSettings.setAutoFocusTriggerInterval((float) pickerFocusInterval * .001f);
        } else {
            focusSettings.setAutoFocusTriggerInterval(1.f);
        }
        camera.setIgnoreFocus(settings.getRequiresScanCase());

        // A fixed lens position, or a disabled state machine, selects IgnoreFocusStrategy; a fixed
        // position also sends one distance-based focus event immediately.
        boolean advancedFocus = settings.getProperties().get("lensPosition") != null;

        if (settings.getRecognizerSetting("focusStateMachineEnabled") == 0 || advancedFocus) {
            focusController = new IgnoreFocusStrategy(focusSettings);
            if (advancedFocus) {
                float position;
                // The property may hold a Float or an Integer; any other type fails the second
                // cast.
                try {
                    position = (Float) settings.getProperties().get("lensPosition");
                } catch (ClassCastException e) {
                    position = (Integer) settings.getProperties().get("lensPosition");
                }
                SbFocusEvent event = SbFocusEvent.forDistance(position, true);
                camera.applyFocusEvent(event);
            }
        } else {
            focusController = new FocusStateMachine(focusSettings);
            focusController.setFocusPoint(
                    settings.getScanningHotSpot().x,
                    settings.getScanningHotSpot().y
            );
        }
        // Reapplies the stored working range, because the new controller starts without it.
        setDeviceOrientation(deviceOrientation);
    }

    /**
     * Rejects negative values and non-multiples of 90. Values of 360 or more pass the check but
     * match no case, so 360 returns codeDirectionNone. With reverse set, 0 and 180 give horizontal
     * and 90 and 270 give vertical. Otherwise the front camera swaps the two vertical directions.
     */
    private int computeRotation(int rotation, boolean reverse) {
        if (rotation < 0 || rotation % 90 != 0) {
            throw new IllegalArgumentException("rotation must be a multiple of 90 and larger or equal to zero");
        }
        if (reverse) {
            if (rotation == 0 || rotation == 180) {
                return BarcodeScanner.codeDirectionHorizontal;
            } else { return BarcodeScanner.codeDirectionVertical; }
        }

        final boolean flipped = camera.getFacing() == CameraFacing.FRONT;
        switch (rotation) {
            case 0:
                return BarcodeScanner.codeDirectionLeftToRight;
            case 90:
                return flipped ? BarcodeScanner.codeDirectionTopToBottom : BarcodeScanner.codeDirectionBottomToTop;
            case 180:
                return BarcodeScanner.codeDirectionRightToLeft;
            case 270:
                return flipped ? BarcodeScanner.codeDirectionBottomToTop : BarcodeScanner.codeDirectionTopToBottom;
        }
        return BarcodeScanner.codeDirectionNone;
    }

    /**
     * The kind values are fixed by the callers: 0 focus preset, 1 facing, 2 recognition mode, 3
     * zoom.
     */
    private void notifyPreviewSize(int kind, int value) {
        for (final SizeChangeListener l : scanListeners.toList()) {
            l.onSizeChanged(kind, value);
        }
    }

    private void applyTorchSettings(TorchFlickerSettings torchSettings) {
        camera.setTorchFlickerSettings(torchSettings);
    }

    /**
     * Bridges camera frames onto the engine thread. While not running, it releases each frame at
     * once and asks the engine thread to run startup tasks, so a start request that waits for a
     * frame still completes. Otherwise it wraps the buffer and a new ImageMetadata in a packet
     * that processFrame must release.
     */
    private final class FrameReceiver implements com.belritra.base.camera.FrameListener {
        FrameReceiver() { }

        @Override
        public void onFrame(ImageBuffer buffer, ImageMetadata metadata) {
            if (!running) {
                buffer.release();
                handler.sendMessage(handler.obtainMessage(MESSAGE_NOTIFY_RUN_PENDING));
                return;
            }
            CapturedFrames.Frame packet = new CapturedFrames.Frame();
            packet.buffer = buffer;
            packet.metadata = new ImageMetadata(metadata);
            handler.sendMessage(handler.obtainMessage(MESSAGE_PROCESS_FRAME, packet));
        }
    }

    /**
     * Reacts to camera reconfiguration by updating the viewfinder size and rotation data,
     * reporting the facing direction to the native context, and rebuilding focus. Camera errors
     * are forwarded as onStopped.
     */
    private final class CameraCallback implements CameraListener {
        public CameraCallback() {
        }

        @Override
        public void onCameraConfigured(SbICamera camera, CameraFacing facing, int width, int height) {
            recognitionWrapper.setViewfinderSize(width, height);
            Context context = contextRef.get();
            if (context != null) {
                configureCamera(context);
            }

            if (facing == CameraFacing.FRONT) {
                Native.sc_recognition_context_report_camera_facing_direction(recognitionContext.getHandle(),
                        Native.SC_CAMERA_FACING_DIRECTION_FRONT_get());
            } else {
                Native.sc_recognition_context_report_camera_facing_direction(recognitionContext.getHandle(),
                        Native.SC_CAMERA_FACING_DIRECTION_BACK_get());
            }

            // The focus controller is rebuilt for the new camera, and its first event is applied
            // right away instead of waiting for the next frame.
            configureFocus(currentSettings);
            SbFocusEvent controllerEvent = focusController.update(
                    EngineThread.this.camera.isMacroSupported() && !focusSupport.isLowLatency());
            EngineThread.this.camera.applyFocusEvent(controllerEvent);
        }

        @Override
        public void onCameraError(String errorMessage) {
            if (engineCallback != null) engineCallback.onStopped();
        }

        @Override
        public void onCameraReady(SbICamera camera) {
        }
    }

    /**
     * All state-changing requests pass through here on the engine thread; unknown message codes
     * are ignored.
     */
    private final class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_OPEN_CAMERA:
                    openCamera((EngineConfig) msg.obj);
                    break;
                case MESSAGE_PROCESS_FRAME:
                    processFrame((CapturedFrames.Frame) msg.obj);
                    break;
                case MESSAGE_SET_FRAME_SOURCE:
                    applyFrameSource((CameraPreview) msg.obj);
                    break;
                case MESSAGE_DO_CONFIGURE_CAMERA:
                    configureCamera((Context) msg.obj);
                    break;
                case MESSAGE_REQUEST_FOCUS:
                    setCameraFacing((Integer) msg.obj);
                    break;
                case MESSAGE_SET_ZOOM:
                    applyZoom((Float) msg.obj);
                    break;
                case MESSAGE_DO_APPLY_FINISH_FRAME:
                    finishFrame((CapturedFrames.Frame) msg.obj, null, null);
                    break;
                case MESSAGE_DO_RESUME_CAMERA:
                    checkOrientationChanged();
                    break;
                case MESSAGE_ADD_ENGINE_LISTENER:
                    engineListeners.add((ScanListener) msg.obj);
                    break;
                case MESSAGE_DO_KILL_ENGINE:
                    stopEngine();
                    break;
                case MESSAGE_DO_SET_CAMERA_TYPE:
                    setCameraFlags((Integer) msg.obj);
                    break;
                case MESSAGE_PUSH_FRAME:
                    camera.reset();
                    break;
                case MESSAGE_ADD_CAMERA_LISTENER:
                    camera.addListener((CameraListener) msg.obj);
                    break;
                case MESSAGE_APPLY_ENGINE_CALLBACK:
                    applyEngineCallback((PickerCallbacks) msg.obj);
                    break;
                case MESSAGE_APPLY_SETTINGS:
                    onSettingsApplied((ScanSettings) msg.obj);
                    break;
                case MESSAGE_SET_FOCUS_POINT:
                    notifyFocusPoint((PointF) msg.obj);
                    break;
                case MESSAGE_ADD_FRAME_PROCESSOR:
                    frameProcessors.add((FrameListener) msg.obj);
                    break;
                case MESSAGE_ADD_IMAGE_PROCESSOR:
                    imageProcessors.add((FrameListener) msg.obj);
                    break;
                case MESSAGE_WAIT_FOR_RUNNING_TASK:
                    // While a frame is busy, scanning is paused and the same barrier is re-posted
                    // every 25 ms; once idle, the camera is stopped and closed and the barrier
                    // releases the waiting caller.
                    if (busy) {
                        // Requesting to wait for other operations to finish.
                        running = false;
                        handler.sendMessageDelayed(handler.obtainMessage(
                                MESSAGE_WAIT_FOR_RUNNING_TASK, msg.obj), 25);
                    } else {
                        handleState(3, null);
                        try {
                            ((CyclicBarrier) msg.obj).await();
                        } catch (Exception e) {
                        }
                    }
                    break;
                case MESSAGE_REMOVE_ENGINE_LISTENER:
                    engineListeners.remove((ScanListener) msg.obj);
                    break;
                case MESSAGE_REQUEST_FOCUS_PRESET:
                    applyFocusPreset((Boolean) msg.obj);
                    break;
                case MESSAGE_STOP_ENGINE:
                    handleState(msg.arg1, (Runnable) msg.obj);
                    break;
                case MESSAGE_REMOVE_FRAME_PROCESSOR:
                    frameProcessors.remove((FrameListener) msg.obj);
                    break;
                case MESSAGE_REMOVE_IMAGE_PROCESSOR:
                    imageProcessors.remove((FrameListener) msg.obj);
                    break;
                case MESSAGE_SET_RECOGNITION_MODE:
                    setCameraMode(msg.arg1);
                    break;
                case MESSAGE_ADD_SCAN_LISTENER:
                    scanListeners.add((SizeChangeListener) msg.obj);
                    break;
                case MESSAGE_REMOVE_SCAN_LISTENER:
                    scanListeners.remove((SizeChangeListener) msg.obj);
                    break;
                case MESSAGE_PUSH_PENDING_TASK:
                    pendingTasks.add((Runnable) msg.obj);
                    break;
                case MESSAGE_REMOVE_RESULT_LISTENER:
                    resultListeners.remove((ResultListener) msg.obj);
                    break;
                case MESSAGE_ADD_RESULT_LISTENER:
                    resultListeners.add((ResultListener) msg.obj);
                    break;
                case MESSAGE_NOTIFY_RUN_PENDING:
                    runStartupTasks();
                    break;
                case MESSAGE_REMOVE_ERROR_LISTENER:
                    errorListeners.remove((ErrorListener) msg.obj);
                    break;
                case MESSAGE_ADD_ERROR_LISTENER:
                    errorListeners.add((ErrorListener) msg.obj);
                    break;
            }
        }
    }

    /**
     * Message codes only need to be distinct within MessageHandler; the numeric gaps carry no
     * meaning.
     */
    private static final int MESSAGE_OPEN_CAMERA = 0;
    private static final int MESSAGE_SET_FRAME_SOURCE = 1;
    private static final int MESSAGE_DO_CONFIGURE_CAMERA = 2;
    private static final int MESSAGE_PROCESS_FRAME = 3;
    private static final int MESSAGE_STOP_ENGINE = 4;
    private static final int MESSAGE_REQUEST_FOCUS = 16;
    private static final int MESSAGE_SET_FOCUS_POINT = 22;
    private static final int MESSAGE_REQUEST_FOCUS_PRESET = 23;
    private static final int MESSAGE_SET_ZOOM = 25;
    private static final int MESSAGE_DO_SET_CAMERA_TYPE = 26;
    private static final int MESSAGE_PUSH_FRAME = 27;
    private static final int MESSAGE_DO_KILL_ENGINE = 28;
    private static final int MESSAGE_ADD_ENGINE_LISTENER = 30;
    private static final int MESSAGE_DO_RESUME_CAMERA = 32;
    private static final int MESSAGE_ADD_CAMERA_LISTENER = 34;
    private static final int MESSAGE_APPLY_ENGINE_CALLBACK = 35;
    private static final int MESSAGE_APPLY_SETTINGS = 36;
    private static final int MESSAGE_REMOVE_ENGINE_LISTENER = 38;
    private static final int MESSAGE_ADD_FRAME_PROCESSOR = 41;
    private static final int MESSAGE_REMOVE_FRAME_PROCESSOR = 42;
    private static final int MESSAGE_ADD_IMAGE_PROCESSOR = 43;
    private static final int MESSAGE_REMOVE_IMAGE_PROCESSOR = 44;
    private static final int MESSAGE_WAIT_FOR_RUNNING_TASK = 46;
    private static final int MESSAGE_DO_APPLY_FINISH_FRAME = 47;
    private static final int MESSAGE_SET_RECOGNITION_MODE = 48;
    private static final int MESSAGE_ADD_SCAN_LISTENER = 49;
    private static final int MESSAGE_REMOVE_SCAN_LISTENER = 50;
    private static final int MESSAGE_PUSH_PENDING_TASK = 51;
    private static final int MESSAGE_REMOVE_RESULT_LISTENER = 52;
    private static final int MESSAGE_ADD_RESULT_LISTENER = 53;
    private static final int MESSAGE_NOTIFY_RUN_PENDING = 54;
    private static final int MESSAGE_REMOVE_ERROR_LISTENER = 55;
    private static final int MESSAGE_ADD_ERROR_LISTENER = 56;


    /**
     * Values stored in cameraMode; flipping alternates between the inverted and normal values per
     * frame.
     */
    private static final int RECOGNITION_NORMAL = 2;
    private static final int RECOGNITION_INVERTED = 1;
    private static final int RECOGNITION_FLIPPING = 3;

}
