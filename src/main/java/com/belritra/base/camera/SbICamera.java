/*
 * Abstract base for the camera drivers, holding the state they share and choosing which driver and
 * preview to build. The static factories derive the API version from the SDK level, a recognizer
 * setting and a device quirk, so createCameraDriver and createCamera agree when given the same
 * inputs. configure must run before listeners are told of configuration, because the reported size
 * comes from its capabilities. Focus requests go through applyFocusEvent, which defers them while
 * the camera is not ready, and state changes go through setState, which forwards only new values
 * to the subclass's applyState.
 */
package com.belritra.base.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import app.barcode.ScanSettings;

import com.belritra.barcodepicker.internal.TorchFlickerSettings;
import com.belritra.base.camera.camera2.Camera2Camera;
import com.belritra.base.camera.camera2.PreviewMatrix;
import com.belritra.base.camera.quirks.CameraQuirks;
import com.belritra.base.camera.resolution.DefaultFocusController;
import com.belritra.base.camera.resolution.FocusController;
import com.belritra.base.camera.resolution.HighResolutionStrategy;
import com.belritra.base.camera.resolution.StandardResolutionStrategy;
import com.belritra.base.util.ObservableValue;
import com.belritra.base.util.ValueListener;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public abstract class SbICamera {
    static float unsetValue = -1.0f;
    protected CameraQuirks capabilities;
    protected FrameListener callback;
    protected int width;
    protected int height;
    protected RectF previewRect;
    protected TorchFlickerSettings settings = new TorchFlickerSettings();
    private final boolean autoRotate;
    protected FocusController resolutionStrategy = null;
    protected CameraFacing facing;
    /**
     * Both fields start as BACK. setFacing changes both, and targetFacing is what
     * onCameraConfigured receives.
     */
    CameraFacing targetFacing = facing = CameraFacing.BACK;
    protected CameraPreview preview = null;
    protected SbFocusEvent pendingFocus = null;
    protected Float exposureCompensation = null;
    boolean restrictFocusTrigger = false;
    /**
     * Both stay -1 until setViewSize is called.
     */
    int viewHeight = -1;
    int viewWidth = -1;
    /**
     * This is what getObservedState and state listeners read; currentState is the last value given
     * to setState, and setState itself does not write the observable.
     */
    protected ObservableValue<Integer> stateObservable = new ObservableValue<>(0);
    private int currentState = 0;
    protected boolean ignoreFocus = false;

    /**
     * Weak references keep registration from holding listeners alive; every access synchronizes on
     * this set.
     */
    private HashSet<WeakReference<CameraListener>> listeners = new HashSet<>();

    public enum CameraFacing {
        BACK,
        FRONT
    }

    public enum CameraApiVersion {
        CAMERA1,
        CAMERA2
    }

    public static int normalizeAngle(int angle) {
        // Adding 360 before the second modulo folds negatives into 0..359; e.g. -90 gives (-90 +
        // 360) % 360 = 270, and 450 gives 90.
        return ((angle % 360) + 360) % 360;
    }

    public static int getDisplayRotation(Context context) {
        // A null context, or any unlisted rotation constant, yields 0 degrees.
        int rotationDegrees = 0;
        if (context != null) {
            Display rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            switch (rotation.getRotation()) {
                case Surface.ROTATION_90:
                    rotationDegrees = 90;
                    break;
                case Surface.ROTATION_180:
                    rotationDegrees = 180;
                    break;
                case Surface.ROTATION_270:
                    rotationDegrees = 270;
                    break;
                case Surface.ROTATION_0:
                default:
                    rotationDegrees = 0;
                    break;
            }
        }

        return rotationDegrees;
    }

    public SbICamera(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public void removeStateListener(ValueListener<Integer> listener) {
        stateObservable.removeListener(listener);
    }

    public void start(Context context) {
        // Deactivating and closing run first so open starts from a closed camera; an exception
        // from open is only printed, so start returns normally either way.
        setActive(false);
        close();
        try {
            open(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public abstract void open(Context context) throws Exception;

    public boolean isAutoRotate() {
        return autoRotate;
    }

    public abstract void close();

    public abstract void setZoom(float zoom);

    public abstract void setZoomIndex(int zoomIndex);

    public abstract int getSensorOrientation();

    public abstract float getZoomFactor();

    public abstract int getSupportedFocusModes();

    public abstract boolean isMirrored();

    public void resume() {
        // Only an observed state of 2 is moved to 1 before reactivating, and setState ignores it
        // if 1 was already the last value set.
        if (getObservedState() == 2) {
            setState(1);
        }
        setActive(true);
    }

    public void setIgnoreFocus(boolean ignoreFocus) {
        this.ignoreFocus = ignoreFocus;
    }

    public void addStateListener(ValueListener<Integer> listener) {
        stateObservable.addListener(listener);
    }

    public CameraFacing getFacing() {
        return facing;
    }

    protected abstract void applyState(int state);

    public int getObservedState() {
        return stateObservable.getValue();
    }

    public void configure(CameraQuirks capabilities, FrameListener callback) {
        this.capabilities = capabilities;
        // The capabilities' focus controller replaces any strategy chosen earlier through
        // setResolutionMode.
        this.resolutionStrategy = capabilities.createFocusController();
        this.callback = callback;
    }

    public abstract boolean isAutoFocusSupported();

    public abstract boolean isFlashSupported();

    public int getDisplayOrientation(Context context) {
        int sensorOrientation = getSensorOrientation();
        int displayRotation = getDisplayRotation(context);
        // mirrored images are rotated the other way
        return normalizeAngle(isMirrored() ? 360 - (sensorOrientation + displayRotation) : sensorOrientation - displayRotation);
    }

    public abstract boolean isReady();

    protected abstract void setActive(boolean active);

    public final void setState(int state) {
        // Repeated values are dropped, so applyState runs only on a real change; to re-apply the
        // same state a caller must pass through another one first, as setTorchFlickerSettings
        // does.
        if (currentState != state) {
            currentState = state;
            applyState(currentState);
        }
    }

    public void setPreviewRect(RectF previewRect) {
        this.previewRect = previewRect;
    }

    public void setStarted(boolean started) {
        this.restrictFocusTrigger = started;
    }

    /**
     * Notifies the listeners: 0 = configured, 1 = ready, 2 = error
     */
    protected void notifyListeners(int event, String errorMsg) {
        // Locking the set keeps addListener from changing it mid-iteration; cleared weak
        // references are skipped, and an event code other than 0, 1 or 2 notifies nobody.
        synchronized (listeners) {
            switch (event) {
                case 0: {
                    for (WeakReference<CameraListener> listener : listeners) {
                        if (listener != null && listener.get() != null) {
                            // The capabilities rebuild the reported size from width and height for
                            // each listener, which is why configure must have run first.
                            CameraQuirks.Size2 size = capabilities.createSize(width, height);
                            listener.get().onCameraConfigured(this, targetFacing, size.width, size.height);
                        }
                    }
                    break;
                }
                case 1:
                    for (WeakReference<CameraListener> listener : listeners) {
                        if (listener != null && listener.get() != null) {
                            listener.get().onCameraReady(this);
                        }
                    }
                    break;
                case 2:
                    for (WeakReference<CameraListener> listener : listeners) {
                        if (listener != null && listener.get() != null) {
                            listener.get().onCameraError(errorMsg);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Provide a resolution mode: 0 = default, 1 = standard, 2 = high
     *
     */
    public void setResolutionMode(int resolutionMode) {
        switch (resolutionMode) {
            case 0:
                // A strategy already of the requested type is kept, so repeating a mode does not
                // replace its instance; instanceof is false for null, so null also gets a new one.
                if (resolutionStrategy == null || !(resolutionStrategy instanceof DefaultFocusController)) {
                    resolutionStrategy = new DefaultFocusController();
                }
                break;
            case 1:
                if (resolutionStrategy == null || !(resolutionStrategy instanceof StandardResolutionStrategy)) {
                    resolutionStrategy = new StandardResolutionStrategy();
                }
                break;
            case 2:
                if (resolutionStrategy == null || !(resolutionStrategy instanceof HighResolutionStrategy)) {
                    resolutionStrategy = new HighResolutionStrategy();
                }
                break;
            default:
                // Any mode other than 0, 1 or 2 throws.
                throw new RuntimeException("Unknown resolution mode: " + resolutionMode);
        }
    }

    public void addListener(CameraListener listener) {
        synchronized (listeners) {
            // Duplicates are matched by identity among live references only; cleared references
            // remain in the set.
            for (WeakReference weakRef : listeners) {
                if (weakRef.get() != null && weakRef.get() == listener) {
                    return; // we already are listening to this instance!
                }
            }
            listeners.add(new WeakReference<>(listener));
        }
    }

    public void setFacing(CameraFacing facing) {
        this.facing = facing;
        this.targetFacing = facing;
    }

    protected void updatePreviewTransform(Context context) {
        // Starts as identity, so previews that are not a TextureView receive an identity
        // transform; with no preview attached nothing is applied.
        Matrix matrix = new Matrix();
        if (preview != null) {
            View previewView = preview.getPreviewView();

            if (previewView instanceof TextureView) {
                matrix = PreviewMatrix.computeCropMatrix(((TextureView) previewView), context, this.width, this.height, previewRect);
            }

            preview.applyTransform(matrix);
        }
    }

    public void setZoomLevel(Float zoomLevel) {
        this.exposureCompensation = zoomLevel;
    }

    public void setTorchFlickerSettings(TorchFlickerSettings settings) {
        // Null or equal settings are ignored; otherwise settings.clone() is stored rather than the
        // caller's object.
        boolean changed = settings != null && !settings.equals(this.settings);
        if (!changed) {
            return;
        }
        this.settings = settings.clone();
        // Going through 1 and back to 2 makes setState call applyState(2) again with the new
        // settings, which a plain setState(2) would skip.
        if (currentState == 2) {
            setState(1);
            setState(2);
        }
    }

    public abstract boolean attachPreview(CameraPreview preview);

    public abstract void prepare(Context context);

    protected abstract void applyFocus(SbFocusEvent evt);

    public abstract boolean isMacroSupported();

    /**
     * Sets a desired focus for the device. If the camera is ready this can be applied instantly, if not it will be set
     * as a pending focus that should be applied at a later time
     */
    public final void applyFocusEvent(SbFocusEvent evt) {
        // IGNORE events return before the readiness check, so they never replace a pending focus
        // either.
        if (evt.mode == SbFocusEvent.FocusMode.IGNORE) {
            // Ignore, no change should occur
            return;
        }
        if (!isReady()) {
            // Only the latest event is kept while not ready; each new one overwrites the earlier
            // pending focus.
            this.pendingFocus = evt;
        } else {
            applyFocus(evt);
        }
    }

    public abstract void reset();

    public static CameraApiVersion getApiVersion(ScanSettings scanSettings, CameraQuirks deviceSupport) {
        // The camera2 API needs API level 21, so older devices always get CAMERA1.
        if (Build.VERSION.SDK_INT < 21) {
            return CameraApiVersion.CAMERA1;
        } else {
            // A setting of 1 forces CAMERA2 and 0 forces CAMERA1; any other value falls through to
            // the device check below.
            int cameraApiVersion = scanSettings.getRecognizerSetting("enable_camera2_api");
            if (cameraApiVersion == 1) {
                return CameraApiVersion.CAMERA2;
            } else if (cameraApiVersion == 0) {
                return CameraApiVersion.CAMERA1;
            }

            // Default value - enable CAM2 API only if the device is special
            if (deviceSupport.isSpecialDevice()) {
                return CameraApiVersion.CAMERA2;
            }

            return CameraApiVersion.CAMERA1;
        }
    }

    public static CameraPreview createCameraDriver(Context context, CameraPreview.Listener statusListener, CameraQuirks deviceSupport, ScanSettings scanSettings) {
        CameraApiVersion apiVersion = getApiVersion(scanSettings, deviceSupport);
        CameraPreview cameraPreview;
        switch(apiVersion) {
            default:
                throw new RuntimeException("Unknown camera API version.");
            case CAMERA1:
                // Under CAMERA1 the texture preview is used only on devices needing the focus
                // workaround, whereas CAMERA2 always uses it.
                if (deviceSupport.usesFocusWorkaround()) {
                    cameraPreview = new TextureCameraPreview(context, scanSettings, statusListener);
                } else  {
                    cameraPreview = new SurfaceCameraPreview(context, statusListener);
                }
                break;
            case CAMERA2:
                cameraPreview = new TextureCameraPreview(context, scanSettings, statusListener);
                break;
        }
        return cameraPreview;
    }

    public static SbICamera createCamera(Context context, ScanSettings scanSettings, CameraQuirks caps) {
        CameraApiVersion apiVersion = getApiVersion(scanSettings, caps);
        switch(apiVersion) {
            default:
                throw new RuntimeException("Unsupported camera api version");
            case CAMERA1:
                return new LegacyCamera();
            case CAMERA2:
                Camera2Camera camera = new Camera2Camera();
                // A setting of 1 turns off Camera2Camera's hardware level check; other values
                // leave the camera as constructed.
                if (scanSettings.getRecognizerSetting("disableFixedLensPositionSupportCheck") == 1) {
                    camera.setHardwareLevelCheck(false);
                }
                return camera;
        }
    }
}
