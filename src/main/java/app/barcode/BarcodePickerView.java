/*
 * Wraps a scanning engine in an Android view. The constructor places ScanSettings into internal
 * picker settings and builds the engine implementation, passing this view to it. After that, every
 * interface method forwards unchanged to that engine, including the Runnable callbacks of
 * startScanning, stopScanning and cancelPending. A static check reports whether the device model
 * falls outside a fixed rejected list.
 */
package app.barcode;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.widget.RelativeLayout;

import app.barcode.picker.session.ResultListener;

import com.belritra.recognition.Native;

public class BarcodePickerView extends RelativeLayout implements
        com.belritra.barcodepicker.internal.BarcodePickerCore {

    /**
     * Returns false on device models that are known not to be supported
     * by the Belritra Barcode Scanner SDK.
     *
     * @return True if this devices supports the SDK
     */
    public static boolean isSupportedDevice() {
        // Each entry is an exact match on Build.MODEL except one, which is matched by prefix so
        // that its suffixed variants are rejected too; any model not listed returns true.
        return !(Build.MODEL.equals("GT-P1000") ||
                Build.MODEL.equals("GT-P1010") ||
                Build.MODEL.equals("GT-S5360") ||
                Build.MODEL.equals("GT-S5830") ||
                Build.MODEL.equals("GT-S5830i") ||
                Build.MODEL.startsWith("GT-S6102")||
                Build.MODEL.equals("YP-G70") ||
                Build.MODEL.equals("MT27i"));
    }

    /* Framework version */
    public static final String frameworkVersion =
            Native.sc_get_framework_version();

    static {
        // Runs once when the class loads, after frameworkVersion has been set; both return values
        // are discarded.
        Native.SC_SDK_WARNING_TOO_MUCH_GLARE_get();
        Native.SC_SDK_WARNING_NOT_ENOUGH_CONTRAST_get();
    }

    /**
     * The engine behind every call. It implements the same interface as this view, so each method
     * below is a one-line delegation.
     */
    com.belritra.barcodepicker.internal.BarcodePickerCore picker;

    public BarcodePickerView(final Context context) {
        // Falls back to ScanSettings.createDefault when no settings are given.
        this(context, ScanSettings.createDefault());
    }

    public BarcodePickerView(final Context context,
                             final ScanSettings scanSettings) {
        super(context);

        // Log the framework version
        Log.i("BelritraSDK", "Belritra Barcode Scanner SDK Version "
                + frameworkVersion);

        // The settings go into a PickerSettings object first because the engine is built from that
        // object, not from ScanSettings directly.
        com.belritra.barcodepicker.internal.PickerSettings pickerSettings =
                com.belritra.barcodepicker.internal.PickerSettings.create();
        pickerSettings.setSettings(scanSettings);
        // The engine receives this view as its third argument. picker is assigned only here, so
        // every forwarding method relies on the constructor having completed.
        picker = new com.belritra.barcodepicker.internal.BarcodePickerImpl(context, pickerSettings, this);
    }

    @Override
    public void applySettings(ScanSettings settings, Runnable callback) {
        picker.applySettings(settings, callback);
    }

    @Override
    public void stopScanning(Runnable callback) {
        picker.stopScanning(callback);
    }

    @Override
    public void cancelPending(final Runnable callback) {
        picker.cancelPending(callback);
    }

    @Override
    public BarcodePickerOverlay getOverlayView() {
        return picker.getOverlayView();
    }

    @Override
    public void setAutoFocusOnTapEnabled(boolean enabled) {
        picker.setAutoFocusOnTapEnabled(enabled);
    }

    @Override
    public void setEngineEnabled(boolean enabled) {
        picker.setEngineEnabled(enabled);
    }

    @Override
    public void setLicenseValidationListener(ErrorListener listener) {
        picker.setLicenseValidationListener(listener);
    }

    @Override
    public void setOnScanListener(ScanListener listener) {
        picker.setOnScanListener(listener);
    }

    @Override
    public void setPinchToZoomEnabled(final boolean enabled) {
        picker.setPinchToZoomEnabled(enabled);
    }

    @Override
    public void setProcessFrameListener(
            final ProcessFrameListener callback) {
        picker.setProcessFrameListener(callback);
    }

    @Override
    public void setPropertyChangeListener(
            final SizeChangeListener listener) {
        picker.setPropertyChangeListener(listener);
    }

    @Override
    public void setTextRecognitionListener(ResultListener listener) {
        picker.setTextRecognitionListener(listener);
    }

    @Override
    public void startScanning(boolean waitForAFrame, Runnable callback) {
        picker.startScanning(waitForAFrame, callback);
    }

    /**
     * Maps a point from scan-frame coordinates to view coordinates by asking the engine; this view
     * adds no transform of its own.
     */
    @Override
    public Point toViewPoint(final Point scanPoint) {
        return picker.toViewPoint(scanPoint);
    }
}
