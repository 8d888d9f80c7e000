/*
 * Plain holder of engine inputs. The picker constructor fills every field and passes the object to
 * EngineThread.configure; the context is held weakly.
 */
package com.belritra.barcodepicker.internal;

import android.content.Context;

import app.barcode.ScanSettings;

import com.belritra.base.camera.quirks.CameraQuirks;

import java.io.File;
import java.lang.ref.WeakReference;

public class EngineConfig {
    public CameraQuirks cameraSettings;
    public WeakReference<Context> contextRef = null;
    public String deviceId;
    public String licenseKey;
    public ScanSettings settings = null;
    public File storageDir;
    public boolean tabletMode;
}
