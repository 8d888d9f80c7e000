package com.belritra.base.camera;

import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.View;

import app.barcode.ScanSettings;

import java.io.IOException;

/**
 * LegacyCamera calls attachCamera both when starting its preview and when a preview is attached.
 * An IOException or RuntimeException there makes either call report failure.
 */
public interface CameraPreview {
    /** Updates the preview transformation */
    void applyTransform(Matrix matrix);

    /** Attach the given camera to the preview */
    void attachCamera(Camera camera) throws IOException;

    /** Returns the view of the preview */
    View getPreviewView();

    void applySettings(ScanSettings settings);

    void stopPreview();

    /**
     * Listener that allows consumers of the preview to react to events.
     */
    interface Listener {
        void onSurfaceDestroyed(CameraPreview preview);

        void onSizeChanged(CameraPreview cameraPreview, int width, int height);

        void onSurfaceCreated(CameraPreview preview, int width, int height);
    }
}
