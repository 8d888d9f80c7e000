/*
 * Runs one Camera2 device through open, preview and close on a single shared handler thread,
 * recording progress through setCurrentState inherited from CameraStateMachine. Opening looks up a
 * camera id and opens it. The device's onOpened callback and setCameraView both try to build the
 * capture session, which goes ahead only once the device and a preview TextureView with a surface
 * texture are both present. The session runs a repeating request into two targets, the preview
 * surface and a YUV ImageReader, and FrameSynchronizer pairs reader images with capture results by
 * sensor timestamp before handing them to CameraListener. Settings that arrive before a request
 * builder exists are queued and replayed once the session is configured, and failures are logged,
 * reported with code 2 and end in a forced stop.
 */
package com.belritra.base.camera.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import com.belritra.base.camera.SbICamera;
import com.belritra.base.camera.SbICamera.CameraFacing;
import com.belritra.base.camera.TextureCameraPreview;
import com.belritra.base.camera.resolution.FocusController;
import com.belritra.base.camera.resolution.FocusController.CaptureSize;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Central class responsible for managing and executing the Camera2 API calls.
 * Implementation notes:
 * We serialize all our method calls and callbacks on the {@linkplain #cameraHandler}.
 * Several responses of the camera are asynchronous and need to be constructed as callbacks of
 * CameraDevice's and CameraCaptureSession's callbacks.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Controller extends CameraStateMachine {
    /**
     * Shared by every instance and created in the constructor. Camera callbacks, session
     * callbacks, ImageReader callbacks and posted tasks all run on its looper, which is why most
     * methods compare the current thread id with it.
     */
    private static HandlerThread cameraThread;
    private static Handler cameraHandler;

    /**
     * A change to apply to the shared request builder. It lets settings be queued until a builder
     * exists, or adjust the builder after a repeating request has been built.
     */
    interface RequestConfigurator {
        void applyTo(CaptureRequest.Builder requestBuilder);
    }

    /**
     * Implementation detail of the {@linkplain Camera2Controller}.
     * Merges frames and their corresponding metadata as Image objects and send them to the
     * listener when they are synchronized.
     * Throws out the oldest data if this is received before the corresponding metadata / image.
     */
    private final class FrameSynchronizer {
        /**
         * Images waiting for their capture result. addImage empties this queue before adding, so
         * it holds at most one image between calls.
         */
        private final Queue<Image> images = new LinkedList<>();
        /**
         * Capture results waiting for their image, oldest first. A result is dropped only when an
         * image with a later timestamp reaches it, so this queue can grow while no images arrive.
         */
        private final Queue<PendingResult> results = new LinkedList<>();

        /**
         * @param image a captured image
         */
        void addImage(Image image) {
            // throw out old images that weren't received in a result
            while (!images.isEmpty()) {
                // Closing gives the buffer back to the ImageReader, which was created with room
                // for two images. Without this, acquireLatestImage would run out of buffers and
                // throw IllegalStateException.
                images.poll().close();
            }
            this.images.add(image);
            synchronize();
        }

        /**
         * @param result the captured metadata
         */
        void addResult(CaptureRequest request, TotalCaptureResult result) {
            this.results.add(new PendingResult(request, result));
            synchronize();
        }

        /**
         * Walks both queues from the oldest entry and matches only on exact timestamp equality. On
         * a mismatch the older side is discarded and the loop compares again, until one queue is
         * empty or a pair is found.
         */
        private void synchronize() {
            while (!this.images.isEmpty() && !this.results.isEmpty()) {
                Image image = this.images.peek();
                long imageTimestamp = image.getTimestamp();
                PendingResult pendingResult = this.results.peek();
                // For frames of one capture, SENSOR_TIMESTAMP and Image.getTimestamp use the same
                // clock, which is what makes the equality test a match.
                long resultTimestamp = pendingResult.result.get(CaptureResult.SENSOR_TIMESTAMP);

                // Example: image at 250 and result at 300 closes the image. Image at 300 and
                // result at 250 removes the result. Image at 300 and result at 300 is forwarded as
                // a pair.
                if (imageTimestamp < resultTimestamp) {
                    // the oldest image has no matching result. Throw out the old image.
                    image = images.poll();
                    image.close();
                } else if (imageTimestamp > resultTimestamp) {
                    // the oldest result has no matching image. Throw out the old result.
                    this.results.remove();
                } else {
                    pendingResult = this.results.poll();
                    image = this.images.poll();
                    // A matched image leaves both queues and is not closed here, so the listener
                    // receives the open image.
                    listener.onFrameAvailable(image, pendingResult.result);
                }
            }
        }

        /**
         * Queue entry for a capture result; synchronize reads its timestamp and forwards the
         * result to the listener.
         */
        private final class PendingResult {
            TotalCaptureResult result;

            private PendingResult(CaptureRequest request, TotalCaptureResult result) {
                this.result = result;
            }
        }
    }

    /**
     * Forwards camera frames to the listener.
     */
    private final class ImageListener implements ImageReader.OnImageAvailableListener {
        private FrameSynchronizer synchronizer;
        /**
         * Cycles from 0 to 29 across failed acquisitions and logs only at 0, so the 1st, 31st and
         * 61st failures are logged. A successful acquisition does not reset it.
         */
        int errorCount = 0;

        public void setSynchronizer(FrameSynchronizer synchronizer) {
            this.synchronizer = synchronizer;
        }

        public void onImageAvailable(ImageReader reader) {
            Image image;
            try {
                // acquireLatestImage discards older images waiting in the reader and returns the
                // newest one, or null when none is waiting. It throws IllegalStateException when
                // the reader's image limit is already held.
                image = reader.acquireLatestImage();
            } catch (IllegalStateException e) {
                if (errorCount == 0) {
                    Log.w("CameraLib", "No buffer available for next image.");
                }
                //print the first, and a missed message every 30 times,
                //and just track the change of the error count
                errorCount = (errorCount + 1) % 30;
                return;
            }

            if (image == null) {
                // sometimes we want to acquire an image but we actually don't have one
                return;
            }

            // Runs on the camera thread because the listener was registered with cameraHandler, so
            // the synchronizer is only touched from the same thread as the capture callbacks.
            synchronizer.addImage(image);
        }
    }

    /**
     * Broadcasts notifications from the camera when in continuous capture mode.
     */
    private final class CaptureListener extends CameraCaptureSession.CaptureCallback {
        /**
         * Shared with the ImageListener of the same session, so results and images meet in one
         * synchronizer.
         */
        private final FrameSynchronizer synchronizer;

        CaptureListener(FrameSynchronizer synchronizer) {
            this.synchronizer = synchronizer;
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session,
                                       CaptureRequest request,
                                       TotalCaptureResult result) {
            synchronizer.addResult(request, result);
        }

        @Override
        public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request,
                                     long timestamp, long frameNumber) {
            listener.onCaptureStarted(request, timestamp);
        }
    }

    private final class SessionStateCallback extends CameraCaptureSession.StateCallback {
        /**
         * Size chosen for this session. It is reported to the listener only after the repeating
         * request has started.
         */
        final CaptureSize captureSize;

        SessionStateCallback(ImageReader imageReader, ImageListener imageListener, CaptureSize captureSize) {
            this.captureSize = captureSize;

            // Each session gets a fresh synchronizer, so images or results from an earlier session
            // cannot be paired with new ones.
            FrameSynchronizer synchronizer = new FrameSynchronizer();
            imageListener.setSynchronizer(synchronizer);
            // Replaces the controller-wide captureListener. From now on applyRepeatingRequest,
            // capture and triggerAutoFocus all pass this one to the session.
            captureListener = new CaptureListener(synchronizer);
        }

        @Override
        public void onConfigureFailed(final CameraCaptureSession session) {
            reportError("session configuration failed");
        }

        @Override
        public void onConfigured(final CameraCaptureSession session) {
            // The session can finish configuring after stopCamera has cleared cameraDevice. In
            // that case it is left unused instead of being stored.
            if (cameraDevice == null) {
                return;
            }
            captureSession = session;

            listener.onCameraReady();

            try {
                // The builder already targets both the reader surface and the preview surface, so
                // this starts frames flowing to both. On failure, the steps below that mark the
                // camera open are skipped.
                captureSession.setRepeatingRequest(requestBuilder.build(), captureListener, cameraHandler);
            } catch (Exception e) {
                reportError("the camera failed to give access");
                return;
            }

            listener.onCaptureSizeSelected(captureSize);

            // The state becomes open only here, after the repeating request is running. isOpened
            // and the guard in createCaptureSession depend on this.
            setCurrentState(1); // open
            listener.onStatus(0, "");

            // Runs last so that queued work finds captureSession, cameraDevice and requestBuilder
            // all set, which applyRepeatingRequest requires.
            runPendingActions();
        }
    }

    private final class DeviceStateCallback extends CameraDevice.StateCallback {
        public DeviceStateCallback(final String currentCamera) {
        }

        @Override
        public void onClosed(CameraDevice camera) {
            // openCamera was given cameraHandler, so this callback is expected on the camera
            // thread; any other thread fails with an exception.
            if (Thread.currentThread().getId() != cameraThread.getId()) {
                throw new RuntimeException(
                        "Make sure you call this method only on the camera's looper thread.");
            }
            // A normal close ends here. stopCamera only sets the closing state and leaves closed
            // to this callback, unless close() throws.
            setCurrentState(2); // closed
        }

        @Override
        public void onDisconnected(final CameraDevice cameraDevice) {
            // Unlike onError, a disconnected device is stopped without reporting an error to the
            // listener.
            forceStop();
        }

        @Override
        public void onError(final CameraDevice cameraDevice, final int error) {
            reportError(describeState(error));
        }

        @Override
        public void onOpened(final CameraDevice cameraDevice) {
            // Stored before createCaptureSession, which returns early while cameraDevice is null.
            // If no view has been set yet, setCameraView builds the session later.
            Camera2Controller.this.cameraDevice = cameraDevice;
            createCaptureSession();
        }
    }

    private CameraManager cameraManager = null;
    private CameraDevice cameraDevice = null;
    private CameraCaptureSession captureSession;
    /**
     * Set by openDevice right after openCamera. Because onOpened is delivered on this same thread,
     * the value is in place before chooseCaptureSize reads it.
     */
    private CameraCharacteristics characteristics = null;
    private FocusController resolutionSelector = null;
    private CaptureSize captureSize = null;
    private CameraFacing cameraFacing;
    private Context context;
    private TextureCameraPreview cameraView;
    /**
     * Created for each session from the preview template, with both surfaces as targets. Its null
     * state tells configureWith and runPendingActions whether changes must be queued.
     */
    private CaptureRequest.Builder requestBuilder;
    private CameraListener listener;
    private CaptureListener captureListener;
    private ImageReader imageReader;
    private Surface previewSurface;

    /**
     * Configurators that arrived before any request builder existed. runPendingActions replays
     * them, and startCamera and stopCamera drop them.
     */
    private ArrayList<RequestConfigurator> pendingConfigurators = new ArrayList<>();
    /**
     * Adjusters queued by enqueueTask. They run once, when the next session is configured.
     */
    private ArrayList<Runnable> pendingTasks = new ArrayList<>();

    public Camera2Controller(CameraListener listener) {
        this.listener = listener;
        // the camera thread is shared by all instances and created on first use
        if (cameraThread == null) {
            cameraThread = new HandlerThread("CameraHandler");
            cameraThread.start();
            cameraHandler = new Handler(cameraThread.getLooper());
        }
    }

    /**
     * Returns immediately. The facing and context are recorded on the camera thread and the open
     * state is requested there, so opening happens asynchronously.
     */
    public void start(final SbICamera.CameraFacing facing, final Context context) {
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                initialize(facing, context);
            }
        });
    }

    private void initialize(SbICamera.CameraFacing facing, Context context) {
        if (Thread.currentThread().getId() != cameraThread.getId()) {
            throw new RuntimeException(
                    "Make sure you call this method only on the camera's looper thread.");
        }

        this.context = context;
        this.cameraFacing = facing;
        setDesiredState(1); // open
    }

    /**
     * Posts a request for the closed state to the camera thread; the stop itself follows
     * asynchronously.
     */
    public void switchToDesiredState() {
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                stopOnCameraThread();
            }
        });
    }

    private void stopOnCameraThread() {
        if (Thread.currentThread().getId() != cameraThread.getId()) {
            throw new RuntimeException(
                    "Make sure you call this method only on the camera's looper thread.");
        }

        setDesiredState(2); // closed
    }

    /**
     * Stores the view and tries to build the session. This is the path that builds it when the
     * view arrives after the device has opened.
     */
    public void setCameraView(final TextureCameraPreview cameraView) {
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                Camera2Controller.this.cameraView = cameraView;
                createCaptureSession();
            }
        });
    }

    public boolean hasCaptureSession() {
        return captureSession != null;
    }

    CameraCharacteristics getCharacteristics() {
        return characteristics;
    }

    CaptureRequest.Builder getRequestBuilder() {
        return requestBuilder;
    }

    Handler getCameraHandler() {
        return cameraHandler;
    }

    /**
     * Reads the characteristics of the chosen camera. Before openDevice has run, it answers false
     * instead of failing.
     */
    boolean isFrontFacing() {
        CameraCharacteristics characteristics = getCharacteristics();
        if (characteristics == null) {
            return false;
        }

        Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
        return lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_FRONT;
    }

    /**
     * Returns the sensor orientation from the characteristics, or 0 when the characteristics or
     * the key are missing.
     */
    int getSensorOrientation() {
        CameraCharacteristics characteristics = getCharacteristics();
        if (characteristics == null) {
            return 0;
        }

        Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        if (sensorOrientation != null) {
            return sensorOrientation;
        }

        return 0;
    }

    CaptureSize getCaptureSize() {
        return captureSize;
    }

    /**
     * Only queues the adjuster. runPendingActions runs it when the next session is configured, and
     * startCamera discards it if that happens first.
     */
    void enqueueTask(ParameterAdjuster updater) {
        if (Thread.currentThread().getId() != cameraThread.getId()) {
            throw new RuntimeException(
                    "Make sure you call this method only on the camera's looper thread.");
        }

        pendingTasks.add(updater);
    }

    /**
     * Re-issues the repeating request from the builder's current values, so changes made through
     * setRequestValue or configureRequest reach the preview. Does nothing while no session exists.
     */
    void refreshPreview() {
        if (Thread.currentThread().getId() != cameraThread.getId()) {
            throw new RuntimeException(
                    "Make sure you call this method only on the camera's looper thread.");
        }

        applyRepeatingRequest(null);
    }

    void triggerAutoFocus() {
        if (Thread.currentThread().getId() != cameraThread.getId()) {
            throw new RuntimeException(
                    "Make sure you call this method only on the camera's looper thread.");
        }

        // With no session the trigger is dropped, not queued.
        if (captureSession == null || cameraDevice == null || requestBuilder == null) {
            return;
        }

        try {
            // start an auto-focus run, then set the builder back to idle
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
            CaptureRequest afStartRequest = requestBuilder.build();
            // The trigger is reset right after building, so later repeating requests built from
            // this builder do not start a new focus scan on every frame.
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);

            // Sent as a single capture alongside the repeating request. Its result also reaches
            // the synchronizer through captureListener.
            captureSession.capture(afStartRequest, captureListener, cameraHandler);
        } catch (CameraAccessException e) {
            reportError("the camera failed to give access");
        }
    }

    void setResolutionSelector(FocusController resolutionSelector) {
        this.resolutionSelector = resolutionSelector;
    }

    /**
     * Applies the change and re-issues the repeating request, or queues the change until a builder
     * exists.
     */
    void configure(RequestConfigurator configurator) {
        configureWith(configurator, null);
    }

    boolean isOpened() {
        return getCurrentState() == 1; // open
    }

    void updatePreviewTransform(int rotation) {
        // Does nothing unless a view is set and the state is open.
        if (cameraView != null && isOpened()) {
            TextureView textureView = cameraView.getPreviewView();
            if (textureView == null) {
                return;
            }
            Matrix matrix = PreviewMatrix.computeDisplayMatrix(textureView, rotation, context, this);
            cameraView.applyTransform(matrix);
        }
    }

    /**
     * Used by configureRequest and configureWith to move work onto the camera thread.
     */
    void post(Runnable task) {
        this.cameraHandler.post(task);
    }

    @Override
    protected void startCamera() {
        if (Thread.currentThread().getId() != cameraThread.getId()) {
            throw new RuntimeException(
                    "Make sure you call this method only on the camera's looper thread.");
        }

        // Marks the open as in progress; the state becomes open only in onConfigured.
        setCurrentState(3); // opening

        // Drops work queued for an earlier session so it is not replayed on this one.
        pendingConfigurators.clear();
        pendingTasks.clear();

        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Example: asking for FRONT on a device with only a back camera still returns that
            // camera's id through the fallback in findCameraId. Only an empty camera list gives
            // null.
            String cameraId = findCameraId(cameraManager, cameraFacing);
            if (cameraId == null) {
                throw new Exception("no camera available");
            }
            openDevice(new DeviceStateCallback(cameraId), cameraId);
        }
        catch (Exception e) {
            reportError("No camera available.");
        }
    }

    @Override
    protected void stopCamera() {
        if (Thread.currentThread().getId() != cameraThread.getId()) {
            throw new RuntimeException(
                    "Make sure you call this method only on the camera's looper thread.");
        }

        // Nothing was opened, so the state goes straight to closed without waiting for a device
        // callback.
        if (cameraDevice == null) {
            setCurrentState(2); // closed
            return;
        }

        setCurrentState(4); // closing

        if (captureSession != null) {
            try {
                // Failures while aborting are ignored because the device is closed next in any
                // case.
                captureSession.abortCaptures();
            } catch (CameraAccessException | IllegalStateException e) {
            }
            captureSession = null;
        }

        try {
            // On success, the closed state arrives later from DeviceStateCallback.onClosed. Only a
            // throwing close sets it here.
            cameraDevice.close();
        } catch (Exception e) {
            setCurrentState(2); // closed
        }

        // Closing the reader also frees the buffers of images still waiting in the synchronizer.
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (previewSurface != null) {
            previewSurface.release();
            previewSurface = null;
        }

        pendingConfigurators.clear();
        pendingTasks.clear();
        // Resets the per-session fields, including context, so the next start must supply a
        // context again.
        cameraDevice = null;
        captureSize = null;
        cameraView = null;
        captureSession = null;
        context = null;
        // The listener hears of the close here, before the device's onClosed callback has run.
        listener.onCameraClosed();
        Log.d("CameraLib", "camera completely closed");
    }

    /**
     * Sends a one-off request built by the caller. Without a session it is dropped silently, and a
     * failure goes through reportError, which also stops the camera.
     */
    void capture(CaptureRequest captureRequest) {
        if (Thread.currentThread().getId() != cameraThread.getId()) {
            throw new RuntimeException(
                    "Make sure you call this method only on the camera's looper thread.");
        }

        if (captureSession == null) {
            return;
        }

        try {
            captureSession.capture(captureRequest, captureListener, cameraHandler);
        } catch (CameraAccessException|SecurityException|IllegalStateException|UnsupportedOperationException e) {
            reportError("the camera failed to give access");
        }
    }

    /**
     * Changes only the builder and does not re-issue the repeating request, so the change is seen
     * the next time a request is built from it.
     */
    void configureRequest(final RequestConfigurator configurator) {
        if (Thread.currentThread().getId() == cameraThread.getId()) {
            configurator.applyTo(requestBuilder);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    configurator.applyTo(requestBuilder);
                }
            });
        }
    }

    /**
     * On the camera thread with a builder, the change is applied at once. Otherwise a task is
     * posted, and if the builder is still missing when it runs, the configurator is queued for
     * runPendingActions. The second configurator is applied after the request is built, so it
     * affects later builds but not that request.
     */
    private void configureWith(final RequestConfigurator configurator, final RequestConfigurator configuratorForRepeatingRequest) {
        if (Thread.currentThread().getId() == cameraThread.getId() && requestBuilder != null) {
            configurator.applyTo(requestBuilder);
            applyRepeatingRequest(configuratorForRepeatingRequest);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (requestBuilder == null) {
                        pendingConfigurators.add(configurator);
                        return;
                    }
                    configurator.applyTo(requestBuilder);
                    applyRepeatingRequest(configuratorForRepeatingRequest);
                }
            });
        }
    }

    <T> void setRequestValue(final CaptureRequest.Key<T> key, final T value) {
        if (Thread.currentThread().getId() != cameraThread.getId()) {
            throw new RuntimeException(
                    "Make sure you call this method only on the camera's looper thread.");
        }

        // Dropped while no builder exists. The value takes effect only when a request is next
        // built, for example through refreshPreview.
        if (requestBuilder == null) {
            return;
        }

        requestBuilder.set(key, value);
    }

    /**
     * Tasks run before configurators, and both lists are emptied afterwards even when a
     * configurator's request fails.
     */
    private void runPendingActions() {
        if (Thread.currentThread().getId() != cameraThread.getId()) {
            throw new RuntimeException(
                    "Make sure you call this method only on the camera's looper thread.");
        }

        for (Runnable task : pendingTasks) {
            task.run();
        }
        pendingTasks.clear();

        // stops at the first configurator whose repeating request could not be set
        Iterator<RequestConfigurator> iterator = pendingConfigurators.iterator();
        // Each queued configurator is applied to the builder before its request is built.
        while (iterator.hasNext()) {
            iterator.next().applyTo(requestBuilder);
            if (!applyRepeatingRequest(null)) {
                break;
            }
        }
        pendingConfigurators.clear();
    }

    /**
     * Reached from onOpened and from setCameraView. It proceeds only when both the device and the
     * view are present, so whichever arrives second builds the session.
     */
    private void createCaptureSession() {
        if (Thread.currentThread().getId() != cameraThread.getId()) {
            throw new RuntimeException("Make sure you call this method only on the camera's looper thread.");
        }

        if (cameraView == null || cameraDevice == null) {
            return;
        }
        // Once the session is open, a later call does not build a second one.
        if (isOpened()) {
            return;
        }

        captureSession = null;

        List<Surface> surfaces = new ArrayList<Surface>();

        TextureView textureView = cameraView.getPreviewView();
        if (textureView == null) {
            return;
        }

        SurfaceTexture texture = textureView.getSurfaceTexture();
        if (texture == null) {
            return;
        }

        // Relies on openDevice having set the characteristics, which chooseCaptureSize reads.
        captureSize = chooseCaptureSize();
        // create an image reader for the captured frames
        ImageReader imageReader = ImageReader.newInstance(captureSize.width, captureSize.height,
                ImageFormat.YUV_420_888, 2);
        this.imageReader = imageReader;
        // The preview texture gets the same size as the reader, so both targets receive frames of
        // one resolution.
        texture.setDefaultBufferSize(captureSize.width, captureSize.height);

        Surface surface = new Surface(texture);
        previewSurface = surface;
        Surface reconSurface = imageReader.getSurface();

        surfaces.add(reconSurface);
        surfaces.add(surface);
        ImageListener imageListener = new ImageListener();
        imageReader.setOnImageAvailableListener(imageListener, cameraHandler);

        try {
            // Both surfaces become targets of the preview request. Camera2 requires each target to
            // also be in the surface list passed to createCaptureSession below.
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            requestBuilder.addTarget(reconSurface);
            requestBuilder.addTarget(surface);

            cameraDevice.createCaptureSession(surfaces,
                    new SessionStateCallback(imageReader, imageListener, captureSize), cameraHandler);
        } catch (CameraAccessException|UnsupportedOperationException|IllegalArgumentException|SecurityException e) {
            reportError("the camera failed to give access");
        }
    }

    /**
     * Collects every YUV_420_888 output size the camera reports and lets the FocusController pick
     * one. If the map is missing or YUV is unsupported, it reports error code 2 but still returns
     * DEFAULT_SIZE, so the session is still built.
     */
    private FocusController.CaptureSize chooseCaptureSize() {
        CaptureSize captureSize;
        StreamConfigurationMap configMap =
                characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (configMap == null || !supportsYuv420(configMap)) {
            Log.e("CameraLib", "Could not compute best capture resolution. Unsupported camera.");
            listener.onError(2, "Unsupported camera.");
            captureSize = FocusController.DEFAULT_SIZE;
        } else {
            Size[] images = configMap.getOutputSizes(ImageFormat.YUV_420_888);

            List<FocusController.CaptureSize> sizes = new ArrayList<CaptureSize>();
            for (Size image : images) {
                int width = image.getWidth();
                int height = image.getHeight();
                sizes.add(new CaptureSize(width, height));
            }
            captureSize = resolutionSelector.selectCaptureSize(context, sizes);
        }
        return captureSize;
    }


    private void openDevice(final DeviceStateCallback stateListener, String cameraId) {
        try {
            cameraManager.openCamera(cameraId, stateListener, cameraHandler);
            characteristics = cameraManager.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException | SecurityException e) {
            reportError("the camera failed to give access");
        }
    }

    /**
     * Every failure path ends here: log the error, notify the listener with code 2, then force a
     * stop. Callers return right after calling it.
     */
    private void reportError(String error) {
        Log.e("CameraLib", error);
        listener.onError(2, error);
        forceStop();
    }

    /**
     * Turns CameraDevice.StateCallback error codes into text for reportError; any other code
     * becomes unknown error.
     */
    private String describeState(int state) {
        switch (state) {
            case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                return "fatal camera error";
            case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                return "camera service encountered a fatal error";
            case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                return "camera already in use";
            case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                return "max number of used cameras reached";
            case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                return "camera is disabled";
        }

        return "unknown error";
    }

    private boolean supportsYuv420(StreamConfigurationMap configMap) {
        int[] formats = configMap.getOutputFormats();
        for (int format : formats) {
            if (format == ImageFormat.YUV_420_888) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns false without reporting anything when the session, device or builder is missing.
     * Returns false after reportError when the session rejects the request. True means the request
     * was handed to the session.
     */
    private boolean applyRepeatingRequest(RequestConfigurator repeatingConfigurator) {
        if (captureSession == null || cameraDevice == null || requestBuilder == null) {
            return false;
        }

        try {
            CaptureRequest builtRequest = requestBuilder.build();
            if (repeatingConfigurator != null) {
                repeatingConfigurator.applyTo(requestBuilder);
            }
            captureSession.setRepeatingRequest(builtRequest, captureListener, cameraHandler);
        } catch (CameraAccessException e) {
            reportError("the camera failed to give access");
            return false;
        } catch (SecurityException e) {
            reportError("the camera failed to give access");
            return false;
        } catch (IllegalStateException e) {
            reportError("the camera failed to give access");
            return false;
        } catch (UnsupportedOperationException e) {
            reportError("the camera failed to give access");
            return false;
        }

        return true;
    }

    /**
     * Finds the camera with the given facing. If none has that facing, it falls back to the
     * first camera. If there is no camera at all, it will return null
     * @param cameraManager CameraManager from which this method looks for the camera.
     * @param facing Camera direction
     * @return Camera Id of the found camera or null if not found.
     * @throws CameraAccessException
     */
    private String findCameraId(CameraManager cameraManager, CameraFacing facing) throws CameraAccessException {
        String id = null;

        String[] cameraIds = cameraManager.getCameraIdList();

        // The first camera whose lens facing matches wins, and cameras that report no facing are
        // skipped.
        for (String cameraId : cameraIds) {
            CameraCharacteristics characteristics = cameraManager
                    .getCameraCharacteristics(cameraId);
            Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
            if (lensFacing == null) {
                continue; // camera not identified.
            }
            if (lensFacing == CameraCharacteristics.LENS_FACING_BACK &&
                    facing == CameraFacing.BACK) {
                id = cameraId;
                break;
            } else if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT &&
                    facing == CameraFacing.FRONT) {
                id = cameraId;
                break;
            }
        }
        // The fallback takes the first listed id whatever its facing, even one that reports no
        // facing. Example: FRONT requested with ids 0 and 1, both back-facing, gives 0.
        if (cameraIds.length > 0 && id == null) {
            id = cameraIds[0];
        }
        return id;
    }
}
