package com.belritra.base.camera.quirks;

import android.content.Context;

/**
 * Quirks of a device known by its normalized model name, with the torch on. The profile names
 * ending in "initial_trigger" need a manual focus before scanning.
 */
public class ModelQuirks extends ConfigurableQuirks {
    protected final String model;

    ModelQuirks(Context context, String model) {
        this(context, model, torchOptions());
    }

    ModelQuirks(Context context, String model, Options options) {
        super(context, options);
        this.model = model;
    }

    private static Options torchOptions() {
        Options options = new Options();
        options.torchSupported = true;
        return options;
    }

    @Override
    public boolean needsFocusDelay() {
        return model.endsWith("initial_trigger");
    }
}
