package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of devices whose exposure must be offset by a fixed bias (in EV).
 */
public class OffsetCameraQuirks extends ConfigurableQuirks {
    OffsetCameraQuirks(Context context, int exposureOffset) {
        super(context, options(exposureOffset));
    }

    private static Options options(int exposureOffset) {
        Options options = new Options();
        options.torchSupported = true;
        options.exposureBias = exposureOffset;
        return options;
    }
}
