package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of the Galaxy S6 edge+ family: darker exposure.
 */
public class GalaxyS6EdgeQuirks extends ModelQuirks {
    GalaxyS6EdgeQuirks(Context context, String model) {
        super(context, model, options());
    }

    private static Options options() {
        Options options = new Options();
        options.torchSupported = true;
        options.exposureBias = -1.f;
        return options;
    }
}
