/*
 * Torch flicker timing, with defaults of off, 50 ms on and 100 ms off. The JSON constructor
 * overrides only the keys that are present, so a partial object keeps the defaults for the rest.
 * equals compares all three fields, and clone copies them into a new instance.
 */
package com.belritra.barcodepicker.internal;

import com.belritra.base.util.JSONParseException;
import com.belritra.base.util.JsonFields;

import org.json.JSONObject;

public class TorchFlickerSettings {
    public boolean torchFlickeringEnabled = false;
    public int torchFlickeringOffMs = 100;
    public int torchFlickeringOnMs = 50;

    public TorchFlickerSettings() {
    }

    /**
     * Example: an object holding only torchFlickeringEnabled set to true gives enabled, 50 ms on
     * and 100 ms off.
     */
    public TorchFlickerSettings(JSONObject json) throws JSONParseException {
        if (JsonFields.hasKey(json, "torchFlickeringEnabled", false)) {
            this.torchFlickeringEnabled = JsonFields.getBoolean(json, "torchFlickeringEnabled");
        }
        if (JsonFields.hasKey(json, "torchFlickeringOnMs", false)) {
            this.torchFlickeringOnMs = JsonFields.getInt(json, "torchFlickeringOnMs");
        }
        if (JsonFields.hasKey(json, "torchFlickeringOffMs", false)) {
            this.torchFlickeringOffMs = JsonFields.getInt(json, "torchFlickeringOffMs");
        }
    }

    @Override
    public boolean equals(Object o) {
        boolean z = true;
        if (!(o instanceof TorchFlickerSettings)) {
            return false;
        }
        // instanceof already rejects null, so the identity check only short-cuts the same
        // reference.
        if (o == this) {
            return true;
        }
        TorchFlickerSettings other = (TorchFlickerSettings) o;
        if (other.torchFlickeringEnabled != this.torchFlickeringEnabled || other.torchFlickeringOnMs != this.torchFlickeringOnMs || other.torchFlickeringOffMs != this.torchFlickeringOffMs) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        throw new UnsupportedOperationException("Please implement.");
    }

    @Override
    public TorchFlickerSettings clone() {
        TorchFlickerSettings result = new TorchFlickerSettings();
        result.torchFlickeringEnabled = this.torchFlickeringEnabled;
        result.torchFlickeringOnMs = this.torchFlickeringOnMs;
        result.torchFlickeringOffMs = this.torchFlickeringOffMs;
        return result;
    }
}
