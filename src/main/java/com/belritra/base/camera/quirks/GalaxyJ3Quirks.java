/*
 * Quirks for the Galaxy J3. The options turn on the torch and legacy focus, which toSettings maps
 * to continuous focus off; every other option keeps its Options default.
 */
package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of the Galaxy J3: no continuous focus.
 */
public class GalaxyJ3Quirks extends ConfigurableQuirks {
    GalaxyJ3Quirks(Context context) {
        super(context, options());
    }

    private static Options options() {
        Options options = new Options();
        options.torchSupported = true;
        options.legacyFocus = true;
        return options;
    }
}
