/*
 * Quirks for the Nexus 5 and 6P. Only the torch is switched on, and the other options keep their
 * defaults.
 */
package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of the Nexus 5 and 6P.
 */
public class NexusQuirks extends ConfigurableQuirks {
    NexusQuirks(Context context) {
        super(context, options());
    }

    private static Options options() {
        Options options = new Options();
        options.torchSupported = true;
        return options;
    }
}
