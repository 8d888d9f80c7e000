package app.barcode;

import android.graphics.RectF;
import android.hardware.Camera;

import com.belritra.base.util.JSONParseException;

import org.json.JSONObject;

public class ScanSettingsHolder {

    private ScanSettings standardSettings;
    private ScanSettings extendedSettings;

    protected ScanSettingsHolder(JSONObject json) throws JSONParseException {
        this(ScanSettings.fromJson(json));
    }

    public static ScanSettingsHolder fromJson(JSONObject json) throws JSONParseException {
        return new ScanSettingsHolder(json);
    }

    /**
     * Standard settings are built from the parsed settings before any mode-specific values are
     * applied, so each mode then receives only its own overrides.
     */
    private ScanSettingsHolder(ScanSettings settings) {
        this.extendedSettings = settings;
        this.standardSettings = new ScanSettings(this.extendedSettings);

        // Adjust the camera settings of the standard copy
        ((com.belritra.barcodepicker.internal.TorchFlickerSettings) this.standardSettings.getProperties()
                .get("cameraSettings")).torchFlickeringEnabled = true;

        applyDefaults();
        // A scale of 1 makes each active area fill its whole section.
        setScale(1.0f);
    }

    private void applyDefaults() {

        // Extra settings
        standardSettings.setRequiresScanCase(true);
        standardSettings.setScanningActive(true);

        standardSettings.setProperty("mirror_preview_vertically", Boolean.valueOf(true));
        standardSettings.setProperty("blurry_location_scaling_factor_y", Integer.valueOf(100));
        standardSettings.setProperty("lensPosition", Float.valueOf(0.80f));

        // The standard mode previews the top quarter, the extended mode the lower three quarters
        standardSettings.setProperty("preview_section",
                new RectF(0.0f, 0.0f, 1.0f, 0.25f));
        extendedSettings.setProperty("preview_section",
                new RectF(0.0f, 0.25f, 1.0f, 1.0f));

        // Enable Camera2 API
        standardSettings.setProperty("enable_camera2_api", Integer.valueOf(1));
        extendedSettings.setProperty("enable_camera2_api", Integer.valueOf(1));

    }

    /**
     * Convenience method to set the scale for both modes.
     * @see #setScanCaseScale
     *
     * @param scale float scale of the active scanning area
     */
    public void setScale(float scale) {
        setScanCaseScale(scale, 1);
        setScanCaseScale(scale, 2);
    }

    /**
     * Sets the scale for the given mode
     * @param scale float scale of the active scanning area
     * @param mode 1 for the standard mode, 2 for the extended mode
     */
    public void setScanCaseScale(float scale, int mode) {
        switch (mode) {
            case 1:
                // Active area centred within the top quarter of the image
                float heightStandard = scale * 0.5f;

                // The band is centered at 0.5, then scaled into 0..0.25. Scale 1 gives 0 to 0.25;
                // scale 0.5 gives 0.0625 to 0.1875. Nothing clamps, so a scale above 1 gives a
                // negative start.
                float startStandard = (0.5f - heightStandard) * 0.25f;
                float endStandard = (0.5f + heightStandard) * 0.25f;

                RectF standardActiveArea = new RectF(0.0f, startStandard,
                                                     1.0f, endStandard);

                standardSettings.setActiveScanningArea(Camera.CameraInfo.CAMERA_FACING_BACK, standardActiveArea);
                standardSettings.setActiveScanningArea(Camera.CameraInfo.CAMERA_FACING_FRONT, standardActiveArea);
                // 0.125 is the middle of the 0..0.25 band.
                standardSettings.setScanningHotSpot(0.5f, 0.125f);
                break;
            case 2:

                float height = scale * 0.5f;
                // Active area centred within the lower three quarters of the image
                float start = (0.5f - height) * 0.75f + 0.25f;
                float end = (0.5f + height) * 0.75f + 0.25f;

                RectF activeArea = new RectF(0.0f, start, 1.0f, end);

                extendedSettings.setActiveScanningArea(Camera.CameraInfo.CAMERA_FACING_BACK, activeArea);
                extendedSettings.setActiveScanningArea(Camera.CameraInfo.CAMERA_FACING_FRONT, activeArea);
                // 0.625 is the middle of the 0.25..1.0 band.
                extendedSettings.setScanningHotSpot(0.5f, 0.625f);
                break;
            default:
                throw new IllegalArgumentException("Requested Scan Case " +
                                                   "mode does not exist");
        }
    }

    /**
     * Returns the held objects themselves, so changes made through them affect this holder.
     */
    public ScanSettings getSettings(int mode) {
        switch (mode) {
            case 1:
                return standardSettings;
            case 2:
                return extendedSettings;
            default:
                throw new IllegalArgumentException("Requested Scan Case " +
                        "mode does not exist");
        }
    }
}
