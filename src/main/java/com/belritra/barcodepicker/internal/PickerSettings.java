/*
 * Mutable options read by the BarcodePickerImpl constructor. A null overlay makes it build a
 * default one, and a null camera listener becomes a no-op one.
 */
package com.belritra.barcodepicker.internal;

import app.barcode.ScanSettings;

public final class PickerSettings {
    com.belritra.base.camera.CameraListener cameraListener = null;
    ScanSettings settings = ScanSettings.createDefault();
    BarcodePickerView overlay = null;

    public static PickerSettings create() {
        return new PickerSettings();
    }

    public void setSettings(ScanSettings settings) {
        this.settings = settings;
    }

    public ScanSettings getSettings() {
        return this.settings;
    }
}
