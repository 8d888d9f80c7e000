package com.belritra.base.camera.camera2;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;

import com.belritra.base.camera.resolution.FocusController;

/**
 * Listener informed about what is going on in the camera.
 */
public interface CameraListener {
    /**
     * Called when a session is configured, before the repeating request starts and before the
     * state is open.
     */
    void onCameraReady();

    /**
     * Triggered when the camera fails for any reason.
     * @param errorCode - Error code.
     * @param errorMessage - Message explaining the error.
     */
    void onError(int errorCode, String errorMessage);

    /**
     * Triggered when the camera starts the capture process.
     * @param request Describing the capture process.
     * @param timestamp Timestamp of the capture start.
     */
    void onCaptureStarted(CaptureRequest request, long timestamp);

    /**
     * @param image Camera image.
     * @param actualResult Camera capture information.
     */
    void onFrameAvailable(Image image, TotalCaptureResult actualResult);

    /**
     * Triggered when the camera finds a compatible capture resolution.
     * @param captureSize compatible capture resolution for the camera in pixels.
     */
    void onCaptureSizeSelected(FocusController.CaptureSize captureSize);

    /**
     * Notifies the listener that the camera has finished closing.
     */
    void onCameraClosed();

    /**
     * Status changed.
     * @param status The new status.
     * @param reason A human readable reason for the given status (for debugging)
     */
    void onStatus(int status, String reason);
}
