package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of the Galaxy S9 family, which runs on Camera2.
 */
public class GalaxyS9Quirks extends ModelQuirks {
    GalaxyS9Quirks(Context context, String model) {
        super(context, model, options());
    }

    private static Options options() {
        Options options = new Options();
        options.torchSupported = true;
        options.specialDevice = true;
        return options;
    }
}
