package com.belritra.base.camera.quirks;

import android.content.Context;
import android.hardware.Camera;

/**
 * Quirks described by a set of options. Models without quirks of their own get these, set up by
 * createForModel.
 */
@SuppressWarnings("deprecation")
public class ConfigurableQuirks extends CameraQuirks {

    /**
     * Defaults: auto focus and metering areas on, everything else off.
     */
    public static class Options {
        public boolean legacyFocus = false;
        public boolean autoFocusEnabled = true;
        public boolean torchSupported = false;
        public float exposureBias = 0.0f;
        public boolean meteringEnabled = true;
        public boolean noFlash = false;
        public boolean sharpnessSupported = false;
        public boolean specialDevice = false;
        public boolean focusLocked = false;
    }

    private final Options options;

    public ConfigurableQuirks(Context context, Options options) {
        super(context, toSettings(options));
        this.options = options;
    }

    private static Settings2 toSettings(Options options) {
        Settings2 settings = new Settings2();
        // Devices with the legacy focus get no continuous focus.
        settings.continuousFocus = !options.legacyFocus;
        settings.torchSupported = options.torchSupported;
        settings.exposureBias = options.exposureBias;
        settings.noFlash = options.noFlash;
        settings.sharpnessSupported = options.sharpnessSupported;
        settings.specialDevice = options.specialDevice;
        settings.focusLocked = options.focusLocked;
        return settings;
    }

    @Override
    public boolean supportsAutoFocus() {
        return options.autoFocusEnabled;
    }

    @Override
    public boolean supportsFocusAreas() {
        return options.meteringEnabled;
    }

    /**
     * A device bias other than 0 sets the exposure compensation; where sharpness can be changed,
     * it is switched off. The preview runs at up to 30 frames per second.
     */
    @Override
    public void applyParameters(Camera.Parameters parameters, float exposureBias) {
        if (getExposureBias() != 0.0f) {
            setExposureCompensation(parameters, getExposureBias());
        }
        if (isSharpnessSupported()) {
            parameters.set("sharpness", 0);
        }
        setFpsRange(parameters, 30 * 1000, false);
    }
}
