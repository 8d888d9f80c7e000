package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of the Galaxy S7 active, which runs on Camera2.
 */
public class GalaxyS7ActiveQuirks extends GalaxyS7Quirks {
    GalaxyS7ActiveQuirks(Context context, String model) {
        super(context, model);
    }
}
