package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of the Galaxy S9 family, which runs on Camera2.
 */
public class GalaxyS9Quirks extends GalaxyS7Quirks {
    GalaxyS9Quirks(Context context, String model) {
        super(context, model);
    }
}
