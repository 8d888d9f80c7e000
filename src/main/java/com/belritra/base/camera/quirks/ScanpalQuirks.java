package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of the ScanPal EDA50 scanner: fixed focus, as the other scanner handhelds.
 */
public class ScanpalQuirks extends ConfigurableQuirks {
    ScanpalQuirks(Context context) {
        super(context, options());
    }

    private static Options options() {
        Options options = new Options();
        options.torchSupported = true;
        options.focusLocked = true;
        return options;
    }
}
