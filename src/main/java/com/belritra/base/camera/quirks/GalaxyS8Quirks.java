package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of the Galaxy S8 family, which runs on Camera2.
 */
public class GalaxyS8Quirks extends GalaxyS7Quirks {
    GalaxyS8Quirks(Context context, String model) {
        super(context, model);
    }
}
