/*
 * Builds a camera scanning view inside a given layout and ties it to the engine thread. The
 * constructor fills an EngineConfig, configures the engine, creates the overlay and camera driver,
 * and stacks the preview, overlay and message view in the container. startScanning and
 * stopScanning register or drop the stored listeners and the engine callback, and each listener
 * setter swaps its old registration for the new one. Camera and engine callbacks reach the picker
 * through weakly held inner listeners, and preview size changes are sent as message 0 to a
 * main-looper handler that runs layoutPreview. The frame source is attached only while a preview
 * surface exists.
 */
package com.belritra.barcodepicker.internal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import app.barcode.BarcodePickerOverlay;
import app.barcode.ProcessFrameListener;
import app.barcode.ScanSession;
import app.barcode.ScanSettings;
import app.barcode.SizeChangeListener;
import app.barcode.StaticValues;
import app.barcode.SymbologyListener;
import app.barcode.picker.session.ResultListener;
import app.barcode.common.util.DisplayUtils;

import com.belritra.barcodepicker.internal.gui.LocalizationOverlay;
import com.belritra.barcodepicker.internal.gui.OverlayMessageView;
import com.belritra.barcodepicker.internal.gui.ScanOverlayImpl;
import com.belritra.base.camera.CameraListener;
import com.belritra.base.camera.CameraPreview;
import com.belritra.base.camera.SbICamera;
import com.belritra.base.camera.capturedImage.ImageBuffer;
import com.belritra.base.camera.capturedImage.ImageMetadata;
import com.belritra.base.camera.quirks.CameraQuirks;
import com.belritra.recognition.ContextStatusException;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class BarcodePickerImpl implements BarcodePickerCore {
    private CameraCallbackProxy cameraCallbackProxy;
    private CameraStateListener cameraStateListener;
    private CameraPreview cameraManager;
    private app.barcode.ErrorListener licenseValidationListener;
    private final RelativeLayout container;
    /**
     * Bound to the main looper in the constructor; layout and visibility changes are sent or
     * posted here.
     */
    private UiMessageHandler mainHandler;
    private PickerPlaceholder engineListener;
    private EngineThread engineThread;
    private BarcodePickerView overlay;
    private OverlayMessageView permissionInfoView;
    /**
     * Preview size stored by onCameraConfigured; both stay 0 until then, and layoutPreview ignores
     * a zero size.
     */
    private int previewHeight;
    private int previewWidth;
    private FrameListener frameProcessorListener;
    private app.barcode.ScanListener scanListener;
    private SizeChangeListener propertyListener;
    /**
     * Set by startScanning and cleared by stopScanning; onSurfaceDestroyed drains the engine and
     * detaches the camera only while it is true.
     */
    private boolean scanningActive;
    private ResultListener textRecognitionListener;
    /**
     * notifySymbologies locks this set while it iterates.
     */
    private final Set<SymbologyListener> symbologyListeners = new HashSet();

    /**
     * Receives surface events from the camera driver. The picker is held weakly, so each callback
     * does nothing once the picker has been collected.
     */
    private static class CameraStateListener implements CameraPreview.Listener {
        WeakReference<BarcodePickerImpl> owner;
        /**
         * True between onSurfaceCreated and onSurfaceDestroyed; startScanning uses it to decide
         * whether the camera can be attached yet.
         */
        private boolean cameraActive = false;

        CameraStateListener(BarcodePickerImpl owner) {
            this.owner = new WeakReference(owner);
        }

        public boolean isCameraActive() {
            return this.cameraActive;
        }

        @Override
        public void onSurfaceCreated(CameraPreview camera, int width, int height) {
            BarcodePickerImpl owner = (BarcodePickerImpl) this.owner.get();
            if (owner != null) {
                // Attaching here covers the case where startScanning ran before the surface
                // existed.
                owner.engineThread.setFrameSource(owner.cameraManager);
                owner.engineThread.setContext(owner.container.getContext());
                this.cameraActive = true;
            }
        }

        @Override
        public void onSizeChanged(CameraPreview camera, int width, int height) {
            if (this.cameraActive) {
                BarcodePickerImpl owner = (BarcodePickerImpl) this.owner.get();
                if (owner != null) {
                    owner.engineThread.setContext(owner.container.getContext());
                    // The relayout uses the size stored from onCameraConfigured, not the surface
                    // size passed in; a zero size means the camera isn't configured yet, so no
                    // message is sent.
                    if (owner.previewWidth > 0 && owner.previewHeight > 0) {
                        owner.mainHandler.sendMessage(owner.mainHandler.obtainMessage(0, owner.previewWidth, owner.previewHeight, owner));
                    }
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(CameraPreview camera) {
            BarcodePickerImpl owner = (BarcodePickerImpl) this.owner.get();
            if (owner != null) {
                // A newly created camera has no surface yet. The flag is cleared first, so size
                // events are dropped until onSurfaceCreated.
                this.cameraActive = false;
                if (owner.scanningActive) {
                    // runAndWait is used with no callback only for its wait; the frame source is
                    // cleared after it returns.
                    owner.engineThread.runAndWait(null);
                    owner.engineThread.setFrameSource(null);
                }
            }
        }
    }

    /**
     * Engine callback installed by startScanning, which swaps the overlay and the message view
     * when scanning stops or the engine reports an error.
     */
    private static class PickerPlaceholder implements PickerCallbacks {
        /**
         * True while the message view replaces the overlay; applySettings resets it to false.
         */
        private boolean permissionDenied = false;
        private WeakReference<BarcodePickerImpl> owner;

        PickerPlaceholder(BarcodePickerImpl owner) {
            this.owner = new WeakReference(owner);
        }

        @Override
        public void onStopped() {
            final BarcodePickerImpl b = (BarcodePickerImpl) this.owner.get();
            if (b != null) {
                // Posted to the main thread because it changes view visibility. Only the first
                // call after a reset swaps the views; the text is refreshed on every call.
                b.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!PickerPlaceholder.this.permissionDenied) {
                            b.overlay.setVisibility(View.INVISIBLE);
                            b.permissionInfoView.setVisibility(View.VISIBLE);
                            PickerPlaceholder.this.permissionDenied = true;
                        }
                        b.permissionInfoView.setText(b.overlay.getMissingCameraPermissionInfoText());
                    }
                });
            }
        }

        @Override
        public void onResultHandlerSet(ScanSession resultHandler) {
            final BarcodePickerImpl b = (BarcodePickerImpl) this.owner.get();
            if (b != null) {
                // The overlay is restored only when no message is showing; the session is passed
                // to the overlay either way, cast to ScanSessionState.
                if (!this.permissionDenied) {
                    b.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            b.permissionInfoView.setVisibility(View.INVISIBLE);
                            b.overlay.setVisibility(View.VISIBLE);
                        }
                    });
                    this.permissionDenied = false;
                }
                b.overlay.setResultHandler((ScanSessionState) resultHandler);
            }
        }

        @Override
        public void onContextError(final ContextStatusException e) {
            final BarcodePickerImpl b = (BarcodePickerImpl) this.owner.get();
            if (b != null) {
                // Same swap as onStopped, but the message view shows the exception itself instead
                // of the permission text.
                b.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!PickerPlaceholder.this.permissionDenied) {
                            b.overlay.setVisibility(View.INVISIBLE);
                            b.permissionInfoView.setVisibility(View.VISIBLE);
                            PickerPlaceholder.this.permissionDenied = true;
                        }
                        b.permissionInfoView.setText(e);
                    }
                });
            }
        }

        @Override
        public void onStateChanged(int state) {
            BarcodePickerImpl b = (BarcodePickerImpl) this.owner.get();
            if (b != null) {
                // States 0, 2 and 3 turn the overlay's scanning display off, 1 and 4 turn it on,
                // and any other value leaves it unchanged.
                switch (state) {
                    case 0:
                    case 2:
                    case 3:
                        b.overlay.setScanningActive(false);
                        return;
                    case 1:
                    case 4:
                        b.overlay.setScanningActive(true);
                        return;
                    default:
                        return;
                }
            }
        }

        @Override
        public void onReady() {
            BarcodePickerImpl b = (BarcodePickerImpl) this.owner.get();
            if (b != null) {
                // Requests a relayout with the stored preview size; before the camera is
                // configured both values are 0 and layoutPreview returns without change.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = b;
                msg.arg1 = b.previewWidth;
                msg.arg2 = b.previewHeight;
                b.mainHandler.sendMessage(msg);
            }
        }

        @Override
        public void onSettingsChanged(ScanSettings settings) {
            BarcodePickerImpl b = (BarcodePickerImpl) this.owner.get();
            if (b != null) {
                b.overlay.applySettings(settings);
            }
        }

        @Override
        public void onCodesChanged(Set<Integer> codes) {
            BarcodePickerImpl b = (BarcodePickerImpl) this.owner.get();
            if (b != null) {
                b.notifySymbologies(codes);
            }
        }
    }

    /**
     * Runs on the main looper. Message 0 carries the width in arg1, the height in arg2 and the
     * picker in obj; any other message is ignored.
     */
    private static class UiMessageHandler extends Handler {
        public UiMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ((BarcodePickerImpl) msg.obj).layoutPreview(msg.arg1, msg.arg2);
            }
        }
    }

    /**
     * Adapts a ProcessFrameListener to the engine's FrameListener. equals and hashCode delegate to
     * the wrapped listener, so two adapters around the same listener compare equal.
     */
    public static class FrameProcessorAdapter implements FrameListener {
        private ProcessFrameListener listener;

        public static FrameProcessorAdapter wrap(ProcessFrameListener listener) {
            if (listener == null) {
                // A null listener gives a null adapter rather than a wrapper.
                return null;
            }
            return new FrameProcessorAdapter(listener);
        }

        private FrameProcessorAdapter(ProcessFrameListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof FrameProcessorAdapter)) {
                return false;
            }
            return this.listener.equals(((FrameProcessorAdapter) other).getListener());
        }

        ProcessFrameListener getListener() {
            return this.listener;
        }

        @Override
        public int hashCode() {
            return this.listener.hashCode();
        }

        @Override
        public void onFrame(ImageBuffer imageBuffer, ImageMetadata metadata, ScanSessionState session) {
            ImageBuffer.ImageData data = imageBuffer.getData();
            // Passes the raw bytes, or null when the buffer has no data, together with the
            // buffer's width and height.
            this.listener.onProcessFrame(data != null ? data.bytes : null, imageBuffer.getWidth(), imageBuffer.getHeight(), session);
        }
    }

    /**
     * Wraps the caller's camera listener so the picker records the configured preview size first.
     * A null listener is replaced by a no-op one, so the forwarding methods need no null checks.
     */
    private class CameraCallbackProxy implements CameraListener {
        private final CameraListener delegate;

        CameraCallbackProxy(CameraListener delegate) {
            if (delegate == null) {
                delegate = new CameraListener() {
                    @Override
                    public void onCameraReady(SbICamera camera) {
                    }

                    @Override
                    public void onCameraConfigured(SbICamera camera, SbICamera.CameraFacing camFacing, int width, int height) {
                    }

                    @Override
                    public void onCameraError(String description) {
                    }
                };
            }
            this.delegate = delegate;
        }

        @Override
        public void onCameraConfigured(SbICamera camera, SbICamera.CameraFacing camFacing, int width, int height) {
            // The size is stored before the relayout is sent, so later relayouts from onReady and
            // onSizeChanged reuse it.
            BarcodePickerImpl.this.previewWidth = width;
            BarcodePickerImpl.this.previewHeight = height;
            BarcodePickerImpl.this.mainHandler.sendMessage(BarcodePickerImpl.this.mainHandler.obtainMessage(0, width, height, BarcodePickerImpl.this));
            this.delegate.onCameraConfigured(camera, camFacing, width, height);
        }

        @Override
        public void onCameraReady(SbICamera camera) {
            this.delegate.onCameraReady(camera);
        }

        @Override
        public void onCameraError(String description) {
            this.delegate.onCameraError(description);
        }
    }

    /**
     * The order matters: the engine configuration must exist before the overlay and camera driver,
     * which both take its camera settings.
     */
    @SuppressLint({"HardwareIds"})
    public BarcodePickerImpl(Context ctx, PickerSettings pickerSettings, RelativeLayout container) {
        this.scanListener = null;
        this.frameProcessorListener = null;
        this.textRecognitionListener = null;
        this.engineThread = null;
        this.overlay = null;
        this.permissionInfoView = null;
        this.cameraManager = null;
        this.cameraStateListener = null;
        this.engineListener = null;
        this.previewWidth = 0;
        this.previewHeight = 0;
        this.scanningActive = false;
        this.licenseValidationListener = null;
        this.mainHandler = new UiMessageHandler(Looper.getMainLooper());
        this.container = container;
        boolean isTablet = !app.barcode.BarcodePickerView.isSupportedDevice();
        // These flags are static fields of CameraQuirks, so they apply to every picker in the
        // process, not just this one.
        CameraQuirks.alwaysUseWorkaround = pickerSettings.getSettings().getRecognizerSetting("forceTextureView") > 0;
        CameraQuirks.disableWorkaround = pickerSettings.getSettings().getRecognizerSetting("forceSurfaceView") > 0;
        EngineConfig engineConf = new EngineConfig();
        String licenseKey = "";
        // A null first value leaves the key as an empty string instead of null.
        if (StaticValues.getFirstValue() != null) {
            licenseKey = StaticValues.getFirstValue();
        }
        engineConf.licenseKey = licenseKey;
        engineConf.deviceId = StaticValues.getSecondValue();
        ctx.getPackageName();
        engineConf.settings = pickerSettings.settings.clone();
        engineConf.storageDir = getStorageDir(ctx);
        engineConf.cameraSettings = CameraQuirks.createForModel(ctx, resolveDeviceModel(engineConf.settings));
        Settings.Secure.getString(ctx.getContentResolver(), "android_id");
        engineConf.tabletMode = isTablet;
        engineConf.contextRef = new WeakReference(ctx);
        engineConf.cameraSettings.configure(engineConf.settings);
        this.engineThread = EngineThread.getInstance();
        this.engineThread.configure(engineConf);
        this.cameraCallbackProxy = new CameraCallbackProxy(pickerSettings.cameraListener);
        this.engineThread.addCameraListener(this.cameraCallbackProxy);
        // A location_highlighting_only value of 1 forces the localization overlay and ignores any
        // overlay given in pickerSettings; otherwise the given overlay is used, or a default one
        // is built.
        if (pickerSettings.getSettings().getRecognizerSetting("location_highlighting_only") == 1) {
            this.overlay = new LocalizationOverlay(ctx, this.engineThread, engineConf.cameraSettings, isTablet, pickerSettings.getSettings());
        } else {
            this.overlay = pickerSettings.overlay == null ? new ScanOverlayImpl(ctx, this.engineThread, engineConf.cameraSettings, isTablet, pickerSettings.getSettings()) : pickerSettings.overlay;
        }
        this.permissionInfoView = new OverlayMessageView(ctx);
        this.permissionInfoView.setVisibility(View.INVISIBLE);
        this.engineListener = new PickerPlaceholder(this);
        this.overlay.setViewfinderCenter(engineConf.settings.getScanningHotSpot());
        this.cameraStateListener = new CameraStateListener(this);
        this.cameraManager = SbICamera.createCameraDriver(ctx, this.cameraStateListener, engineConf.cameraSettings, pickerSettings.settings);
        // Children are added in drawing order: camera preview at the bottom, then the overlay,
        // then the message view on top. The value -1 for both sizes fills the container.
        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(-1, -1);
        this.container.addView(this.cameraManager.getPreviewView(), lay);
        this.cameraManager.stopPreview();
        this.container.addView(this.overlay, lay);
        this.container.addView(this.permissionInfoView, lay);
        this.container.setBackgroundColor(-16777216);
    }

    @Override
    public app.barcode.BarcodePickerOverlay getOverlayView() {
        return this.overlay;
    }

    @Override
    public void setAutoFocusOnTapEnabled(boolean enabled) {
        this.overlay.setAutoFocusOnTapEnabled(enabled);
    }

    /**
     * Like the other listener setters, this removes the previous listener, which is null on first
     * use, before storing and registering the new one.
     */
    @Override
    public void setLicenseValidationListener(app.barcode.ErrorListener listener) {
        this.engineThread.removeErrorListener(this.licenseValidationListener);
        this.licenseValidationListener = listener;
        this.engineThread.addErrorListener(this.licenseValidationListener);
    }

    @Override
    public void setOnScanListener(app.barcode.ScanListener listener) {
        this.engineThread.removeEngineListener(this.scanListener);
        this.scanListener = listener;
        this.engineThread.addEngineListener(this.scanListener);
    }

    @Override
    public void setPinchToZoomEnabled(boolean enabled) {
        this.overlay.setPinchToZoomEnabled(enabled);
    }

    @Override
    public void setProcessFrameListener(ProcessFrameListener listener) {
        // A new adapter is made on every call, so removal of the old one relies on the adapter's
        // equals.
        if (this.frameProcessorListener != null) {
            this.engineThread.removeFrameProcessor(this.frameProcessorListener);
        }
        this.frameProcessorListener = FrameProcessorAdapter.wrap(listener);
        this.engineThread.addFrameProcessor(this.frameProcessorListener);
    }

    @Override
    public void setPropertyChangeListener(SizeChangeListener listener) {
        this.engineThread.removeScanListener(this.propertyListener);
        this.propertyListener = listener;
        this.engineThread.addScanListener(this.propertyListener);
    }

    @Override
    public void setTextRecognitionListener(ResultListener listener) {
        this.engineThread.removeResultListener(this.textRecognitionListener);
        this.textRecognitionListener = listener;
        this.engineThread.addResultListener(this.textRecognitionListener);
    }

    /**
     * The flag, listeners, engine callback and overlay are all updated before runAndWait gets the
     * callback. The listeners stay stored, and startScanning registers them again.
     */
    @Override
    public void stopScanning(Runnable callback) {
        this.scanningActive = false;
        unregisterListeners();
        this.engineThread.setEngineCallback(null);
        this.overlay.setScanningActive(this.scanningActive);
        this.engineThread.runAndWait(callback);
    }

    @TargetApi(21)
    private File getStorageDir(Context ctx) {
        if (Build.VERSION.SDK_INT >= 21) {
            return ctx.getNoBackupFilesDir();
        }
        return ctx.getFilesDir();
    }

    /**
     * An override_device_model string property wins. Otherwise, with matrix scanning on, a model
     * whose normalized name matches any of the listed families maps to one profile name. Every
     * other case returns the raw Build.MODEL, not the normalized one.
     */
    private static String resolveDeviceModel(ScanSettings settings) {
        Object overriddenModel = settings.getProperties().get("override_device_model");
        if (overriddenModel != null && overriddenModel instanceof String) {
            return (String) overriddenModel;
        }
        if (settings != null && settings.getMatrixScanEnabled()) {
            String model = CameraQuirks.normalizeModel(Build.MODEL);
            if (!CameraQuirks.isLgFamily(model) && !CameraQuirks.isTa10xx(model)
                    && !CameraQuirks.isSmG390(model) && !CameraQuirks.isS31(model)
                    && !CameraQuirks.isS41(model) && !CameraQuirks.isS48c(model)
                    && !CameraQuirks.isS50c(model) && !CameraQuirks.isS60(model)
                    && !CameraQuirks.isCoreX3(model) && !CameraQuirks.isCt60(model)
                    && !CameraQuirks.isHuaweiGraOrAle(model) && !CameraQuirks.isHuaweiVnsL(model)
                    && !CameraQuirks.isHuaweiAne(model) && !CameraQuirks.isKyocera(model)
                    && !CameraQuirks.isKcS701(model) && !CameraQuirks.isGalaxyA5(model)
                    && !CameraQuirks.isGalaxyA20(model) && !CameraQuirks.isGalaxyA70(model)
                    && !CameraQuirks.isGalaxyNote5(model) && !CameraQuirks.isGalaxyS4Family(model)
                    && !CameraQuirks.isFzN1(model) && !CameraQuirks.isXp6700(model)
                    && !CameraQuirks.isXp7700(model) && !CameraQuirks.isXp8800(model)
                    && !CameraQuirks.isTc20(model) && !CameraQuirks.isTc52(model)
                    && !CameraQuirks.isTc55(model) && !CameraQuirks.isTc56(model)
                    && !CameraQuirks.isLdLt56(model) && !CameraQuirks.isTc72(model)
                    && !CameraQuirks.isGalaxyJ3(model) && !CameraQuirks.isGalaxyJ5Pro(model)
                    && !CameraQuirks.isGalaxyJ737(model) && !CameraQuirks.isGalaxyJ337(model)) {
                return Build.MODEL;
            }
            // Matching models share one camera profile name.
            return "belritra-phase_af-initial_trigger";
        }
        return Build.MODEL;
    }

    @Override
    public void applySettings(ScanSettings settings, Runnable r) {
        this.overlay.setViewfinderCenter(settings.getScanningHotSpot());
        this.engineThread.applySettingsAsync(settings.clone(), r);
        this.cameraManager.applySettings(settings);
        this.engineListener.permissionDenied = false;
    }

    @Override
    public void cancelPending(Runnable r) {
        this.engineThread.runOnEngineThread(r);
    }

    @Override
    public void startScanning(boolean waitForAFrame, Runnable r) {
        this.scanningActive = true;
        registerListeners();
        this.engineThread.setEngineCallback(this.engineListener);
        this.engineThread.setRunning(waitForAFrame, r);
        if (this.cameraStateListener.isCameraActive()) {
            this.engineThread.setFrameSource(this.cameraManager);
        }
        this.engineThread.setContext(this.container.getContext());
    }

    /**
     * Any of these may still be null if its setter was never called. The text recognition and
     * license listeners are not part of this pair, so they stay registered across stopScanning.
     */
    private void registerListeners() {
        this.engineThread.addEngineListener(this.scanListener);
        this.engineThread.addFrameProcessor(this.frameProcessorListener);
        this.engineThread.addScanListener(this.propertyListener);
    }

    private void unregisterListeners() {
        this.engineThread.removeEngineListener(this.scanListener);
        this.engineThread.removeFrameProcessor(this.frameProcessorListener);
        this.engineThread.removeScanListener(this.propertyListener);
    }

    @Override
    public void setEngineEnabled(boolean enabled) {
        this.engineThread.setFocusPreset(enabled);
    }

    /**
     * Example: a 1280x720 camera on a portrait screen becomes 720x1280. In a 1080x2000 container,
     * 1080/720 = 1.5 is below 2000/1280 = 1.5625, so the width scales to 720*2000/1280 = 1125 and
     * rounds down to 1120. The horizontal margin is (1080-1120)/2 = -20, which centres the wider
     * preview.
     */
    private void layoutPreview(int width, int height) {
        // A zero size means the camera hasn't been configured, so nothing is laid out.
        if (width != 0 && height != 0) {
            int camWidth;
            int camHeight;
            // Swap the camera dimensions on these devices.
            if (Build.MODEL.equals("Glass 2 (OEM)")) {
                int temp = width;
                width = height;
                height = temp;
            }
            if (Build.MODEL.equals("S1000")) {
                int temp2 = width;
                width = height;
                height = temp2;
            }
            int containerWidth = this.container.getWidth();
            int containerHeight = this.container.getHeight();
            Point size = DisplayUtils.getScreenSize(this.container.getContext());
            // When the screen is taller than it is wide, width and height are swapped before the
            // comparison; on the two listed models this swaps them back.
            if (size.y > size.x) {
                int tmpw = width;
                width = height;
                height = tmpw;
            }
            // Scale the preview to cover the container, keeping the camera aspect ratio and a multiple of 8.
            if (((float) containerWidth) / width < ((float) containerHeight) / height) {
                int scaledWidth = width * containerHeight / height;
                camWidth = scaledWidth - scaledWidth % 8;
                camHeight = containerHeight;
            } else {
                int scaledHeight = height * containerWidth / width;
                camHeight = scaledHeight - scaledHeight % 8;
                camWidth = containerWidth;
            }
            int horizontalMargin = (containerWidth - camWidth) / 2;
            int verticalMargin = (containerHeight - camHeight) / 2;
            // Only a SurfaceView preview gets an explicit size and margins; any other preview view
            // keeps the full-container params from the constructor.
            if (this.cameraManager.getPreviewView() instanceof SurfaceView) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(camWidth, camHeight);
                params.leftMargin = horizontalMargin;
                params.rightMargin = horizontalMargin;
                params.topMargin = verticalMargin;
                params.bottomMargin = verticalMargin;
                this.cameraManager.getPreviewView().setLayoutParams(params);
            }
            // The overlay receives the margins, which are negative when the preview overflows the
            // container.
            this.overlay.setViewfinderSize(horizontalMargin, verticalMargin);
        }
    }

    @Override
    public Point toViewPoint(Point code) {
        BarcodePickerOverlay view = getOverlayView();
        if (!(view instanceof ScanOverlayImpl)) {
            return null;
        }
        ScanOverlayImpl overlay = (ScanOverlayImpl) view;
        float[] resultPoints = new float[]{0.0f, 0.0f};
        overlay.getLandscapeToViewTransform().mapPoints(resultPoints, new float[]{(float) code.x, (float) code.y});
        return new Point((int) resultPoints[0], (int) resultPoints[1]);
    }

    private void notifySymbologies(Set<Integer> codes) {
        // Holds the set's lock while each listener runs on the caller's thread, so other code that
        // locks the set waits until all of them return.
        synchronized (this.symbologyListeners) {
            for (SymbologyListener listener : this.symbologyListeners) {
                listener.applySymbologies(codes);
            }
        }
    }
}
