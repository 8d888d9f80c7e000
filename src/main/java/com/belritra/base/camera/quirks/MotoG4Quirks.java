/*
 * Quirks for the Moto G4 and G3. Only the torch differs from the Options defaults, and the
 * exposure bias stays 0.
 */
package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of the Moto G4 and G3.
 */
public class MotoG4Quirks extends ConfigurableQuirks {
    MotoG4Quirks(Context context) {
        super(context, options());
    }

    private static Options options() {
        Options options = new Options();
        options.torchSupported = true;
        return options;
    }
}
