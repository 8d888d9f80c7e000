package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of the Galaxy Core Plus (SM-G350): no continuous focus.
 */
public class GalaxyG350Quirks extends ConfigurableQuirks {
    GalaxyG350Quirks(Context context) {
        super(context, options());
    }

    private static Options options() {
        Options options = new Options();
        options.torchSupported = true;
        options.legacyFocus = true;
        return options;
    }
}
