package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks for the Samsung SM-A530 and SM-A730 models.
 *
 */

public class SamsungA530Quirks extends ModelQuirks {

    /**
     * @param context Context.
     */
    SamsungA530Quirks(Context context, String model) {
        super(context, model);
    }

    @Override
    public boolean needsFocusDelay() {
        // The model is the normalized lowercase name. Every model in this family except exactly
        // "sm-a530f" gets the delay.
        return !"sm-a530f".equals(model);
    }
}
