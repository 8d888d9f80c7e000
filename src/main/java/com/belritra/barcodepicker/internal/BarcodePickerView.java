/*
 * Declares what a concrete picker overlay view must supply on top of BarcodePickerOverlay:
 * viewfinder size and centre, applying scan settings, attaching the session state, tap-to-focus
 * and pinch-to-zoom toggles, starting or pausing scanning, and the text shown without camera
 * permission.
 */
package com.belritra.barcodepicker.internal;

import android.content.Context;
import android.graphics.PointF;

import app.barcode.BarcodePickerOverlay;
import app.barcode.ScanSettings;

public abstract class BarcodePickerView extends BarcodePickerOverlay {

    public BarcodePickerView(Context context) {
        super(context);
    }

    public abstract void setViewfinderSize(int width, int height);

    public abstract void applySettings(ScanSettings settings);

    public abstract void setResultHandler(ScanSessionState state);

    public abstract String getMissingCameraPermissionInfoText();

    public abstract void setAutoFocusOnTapEnabled(boolean flag);

    public abstract void setPinchToZoomEnabled(boolean flag);

    public abstract void setScanningActive(boolean active);

    public abstract void setViewfinderCenter(PointF viewfinderCenter);
}
