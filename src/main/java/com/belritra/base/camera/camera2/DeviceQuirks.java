package com.belritra.base.camera.camera2;

import android.os.Build;

import com.belritra.base.camera.quirks.CameraQuirks;

/**
 * Per-model switches of the Camera2 path, keyed on the normalized model name.
 */
class DeviceQuirks {

    /**
     * The Galaxy S7 and S8 families crop 16 pixels off each side of the sensor when not zoomed.
     */
    static boolean useInsetCrop() {
        String model = CameraQuirks.normalizeModel(Build.MODEL);
        return CameraQuirks.isGalaxyS7Family(model) || CameraQuirks.isGalaxyS8Family(model);
    }

    /**
     * The Huawei VNS-L and MHA-L29 ignore auto focus regions.
     */
    static boolean supportsFocusArea() {
        String model = CameraQuirks.normalizeModel(Build.MODEL);
        return !CameraQuirks.isHuaweiVnsL(model) && !model.equals("mha-l29");
    }

    /**
     * The MHA-L29 focuses with the triggered auto mode instead of the continuous one.
     */
    static boolean disableContinuousFocus() {
        return CameraQuirks.normalizeModel(Build.MODEL).equals("mha-l29");
    }
}
