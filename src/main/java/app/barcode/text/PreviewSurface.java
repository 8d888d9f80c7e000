package app.barcode.text;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text recognition settings, kept as the JSON object they were read from ("textRecognition" in
 * the scan settings).
 */
public class PreviewSurface {
    private final JSONObject json;

    public PreviewSurface(JSONObject json) {
        this.json = json;
    }

    @Override
    public PreviewSurface clone() {
        try {
            return new PreviewSurface(new JSONObject(json.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
