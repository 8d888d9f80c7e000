package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of the Galaxy S5 and S6 class: darker exposure.
 */
public class GalaxyS6Quirks extends ConfigurableQuirks {
    GalaxyS6Quirks(Context context) {
        super(context, options());
    }

    private static Options options() {
        Options options = new Options();
        options.torchSupported = true;
        options.exposureBias = -1.f;
        return options;
    }
}
