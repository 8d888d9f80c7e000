/*
 * Quirks for the Galaxy Tab Active. Only the torch is changed from the Options defaults, so auto
 * focus, metering areas and continuous focus stay on.
 */
package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of the Galaxy Tab Active.
 */
public class GalaxyTabActiveQuirks extends ConfigurableQuirks {
    GalaxyTabActiveQuirks(Context context) {
        super(context, options());
    }

    private static Options options() {
        Options options = new Options();
        options.torchSupported = true;
        return options;
    }
}
