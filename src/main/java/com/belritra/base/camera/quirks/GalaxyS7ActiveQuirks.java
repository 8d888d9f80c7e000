package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of the Galaxy S7 active, which runs on Camera2.
 */
public class GalaxyS7ActiveQuirks extends ModelQuirks {
    GalaxyS7ActiveQuirks(Context context, String model) {
        super(context, model, options());
    }

    private static Options options() {
        Options options = new Options();
        options.torchSupported = true;
        options.specialDevice = true;
        return options;
    }
}
