package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of the Galaxy Note 8, which runs on Camera2.
 */
public class GalaxyNote8Quirks extends GalaxyS7Quirks {
    GalaxyNote8Quirks(Context context, String model) {
        super(context, model);
    }
}
