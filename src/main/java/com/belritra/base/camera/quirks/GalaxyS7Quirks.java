package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of the Galaxy S7 family, which runs on Camera2; the later Samsung Camera2 models share
 * them.
 */
public class GalaxyS7Quirks extends ModelQuirks {
    GalaxyS7Quirks(Context context, String model) {
        super(context, model, options());
    }

    private static Options options() {
        Options options = new Options();
        options.torchSupported = true;
        options.specialDevice = true;
        return options;
    }
}
