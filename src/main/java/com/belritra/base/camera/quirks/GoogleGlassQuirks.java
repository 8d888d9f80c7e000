package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of Google Glass: no flash and a fixed-focus camera.
 */
public class GoogleGlassQuirks extends ModelQuirks {
    GoogleGlassQuirks(Context context, String model) {
        super(context, model, options());
    }

    private static Options options() {
        Options options = new Options();
        options.noFlash = true;
        options.autoFocusEnabled = false;
        return options;
    }
}
