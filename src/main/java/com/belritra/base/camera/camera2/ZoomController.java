/*
 * Turns the latest zoom request into a SCALER_CROP_REGION for the camera. A request is either a
 * factor mapped linearly from 1x to the maximum digital zoom, or a level in hundredths of
 * magnification; whichever setter ran last wins. Each setter calls schedule from
 * ParameterAdjuster, and applyParameters runs when isReady also finds camera characteristics. The
 * crop is centred in the sensor's active array and capped at the maximum zoom.
 */
package com.belritra.base.camera.camera2;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ZoomController extends ParameterAdjuster {

    /**
     * Package-private so Camera2Camera can read it directly.
     */
    float zoomFactor;
    private int zoomLevel;
    /**
     * Chooses which of the two stored requests applyParameters uses.
     */
    private boolean useLevel;

    /**
     * Consulted only when no zoom crop applies.
     */
    private boolean insetCrop = false;

    void setZoomFactor(float factor) {
        this.zoomFactor = factor;
        this.useLevel = false;
        schedule();
    }

    @Override
    protected boolean isReady(Camera2Controller session) {
        return super.isReady(session) && getCamera().getCharacteristics() != null;
    }

    float getZoomFactor() {
        return zoomFactor;
    }

    /**
     * Does not schedule an update; it takes effect on the next applyParameters.
     */
    void setInsetCrop(boolean inset) {
        this.insetCrop = inset;
    }

    void setZoomLevel(int scale) {
        this.zoomLevel = scale;
        this.useLevel = true;
        schedule();
    }

    @Override
    protected void applyParameters(Camera2Controller primitive) {
        CameraCharacteristics cameraCharacteristics = getCamera().getCharacteristics();

        float maxZoom = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);

        // Example: maximum 4 and factor 0.5 give 2.5; level 150 gives 1.5. Either is then capped
        // at the maximum.
        float discreteZoom = useLevel ? zoomLevel / 100.0f :
                             (maxZoom - 1) * zoomFactor + 1;
        float lens = Math.min(maxZoom, discreteZoom);

        Rect m = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

        // calculate crop region.
        int cropWidth = m.width();
        int cropHeight = m.height();
        int cropX = m.left;
        int cropY = m.top;

        // Example: a 4000x3000 array at zoom 2 gives a 2000x1500 crop at (1000, 750). At zoom 1 or
        // less the full array is kept.
        if (lens > 1.0f) {
            cropWidth = (int) (m.width() / lens);
            cropHeight = (int) (m.height() / lens);

            cropX = (m.width() - cropWidth) / 2;
            cropY = (m.height() - cropHeight) / 2;
        }

        // Applies only when the crop still equals the full array, so it never shrinks a zoomed
        // crop further.
        if (insetCrop && cropX == m.left && cropY == m.top
          && cropWidth == m.width() && cropHeight == m.height()) {

            // inset the full sensor area by 16 pixels on each side.
            cropWidth = m.width() - 32;
            cropHeight = m.height() - 32;

            cropX = m.left + 16;
            cropY = m.top + 16;
        }

        final Rect cropRegion = new Rect(cropX, cropY, cropX + cropWidth, cropY + cropHeight);

        primitive.configure(new Camera2Controller.RequestConfigurator() {
            @Override
            public void applyTo(CaptureRequest.Builder builder) {
                builder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
            }
        });
    }
}
