package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of the Galaxy Tab 3, which has no flash.
 */
public class GalaxyTab3Quirks extends ConfigurableQuirks {
    GalaxyTab3Quirks(Context context) {
        super(context, options());
    }

    private static Options options() {
        Options options = new Options();
        options.noFlash = true;
        return options;
    }
}
