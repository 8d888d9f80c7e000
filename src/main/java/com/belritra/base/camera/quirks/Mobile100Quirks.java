/*
 * Quirks for the M100. These are the Options defaults plus the torch, so focus behaviour and
 * exposure stay as they are by default.
 */
package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of the M100 rugged phone.
 */
public class Mobile100Quirks extends ConfigurableQuirks {
    Mobile100Quirks(Context context) {
        super(context, options());
    }

    private static Options options() {
        Options options = new Options();
        options.torchSupported = true;
        return options;
    }
}
