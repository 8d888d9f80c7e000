package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of the Galaxy Note 8, which runs on Camera2.
 */
public class GalaxyNote8Quirks extends ModelQuirks {
    GalaxyNote8Quirks(Context context, String model) {
        super(context, model, options());
    }

    private static Options options() {
        Options options = new Options();
        options.torchSupported = true;
        options.specialDevice = true;
        return options;
    }
}
