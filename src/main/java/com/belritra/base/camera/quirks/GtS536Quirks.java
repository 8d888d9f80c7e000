package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of the GT-S536x, which has no flash.
 */
public class GtS536Quirks extends ConfigurableQuirks {
    GtS536Quirks(Context context) {
        super(context, options());
    }

    private static Options options() {
        Options options = new Options();
        options.noFlash = true;
        return options;
    }
}
