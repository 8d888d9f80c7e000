package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of the listed rugged and enterprise devices: torch on, and a manual focus before
 * scanning.
 */
public class ModelListQuirks extends ConfigurableQuirks {
    ModelListQuirks(Context context) {
        super(context, options());
    }

    private static Options options() {
        Options options = new Options();
        options.torchSupported = true;
        return options;
    }

    static boolean isListedModel(String f) {
        return isTa10xx(f) || isS31(f) || isS41(f) || isS48c(f) || isS50c(f) || isS60(f)
                || isTc20(f) || isTc52(f) || isTc55(f) || isTc56(f) || isTc72(f) || isCoreX3(f)
                || isXp6700(f) || isXp7700(f) || isKyocera(f) || isKcS701(f);
    }

    @Override
    public boolean needsFocusDelay() {
        return true;
    }
}
