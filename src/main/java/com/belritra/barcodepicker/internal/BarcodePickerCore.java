/*
 * Declares the picker operations that BarcodePickerImpl implements: overlay access, gesture
 * toggles, listener setters, starting and stopping scans, settings, engine toggling and point
 * mapping.
 */
package com.belritra.barcodepicker.internal;

import android.graphics.Point;

public interface BarcodePickerCore {
    app.barcode.BarcodePickerOverlay getOverlayView();

    void setAutoFocusOnTapEnabled(boolean z);

    void setLicenseValidationListener(app.barcode.ErrorListener errorListener);

    void setOnScanListener(app.barcode.ScanListener scanListener);

    void setPinchToZoomEnabled(boolean z);

    void setProcessFrameListener(app.barcode.ProcessFrameListener processFrameListener);

    void setPropertyChangeListener(app.barcode.SizeChangeListener sizeChangeListener);

    void setTextRecognitionListener(app.barcode.picker.session.ResultListener resultListener);

    void stopScanning(Runnable r);

    void applySettings(app.barcode.ScanSettings scanSettings, Runnable r);

    void cancelPending(Runnable r);

    /**
     * In the implementation, waitForAFrame and r are handed straight to the engine thread's
     * setRunning.
     */
    void startScanning(boolean waitForAFrame, Runnable r);

    void setEngineEnabled(boolean z);

    Point toViewPoint(Point point);
}
