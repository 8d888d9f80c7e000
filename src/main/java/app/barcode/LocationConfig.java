/*
 * Holds where codes may appear in a frame, as a square area and a wide area each with a
 * constraint, plus a full area and a preferred scan direction. fromJson builds an instance from
 * JSON and overwrites the constructor defaults only for keys that are present. An empty object
 * therefore yields unit rectangles, hint constraints and the horizontal direction, and fullArea
 * always keeps its default there. clone copies values into fresh rectangles.
 */
package app.barcode;

import android.graphics.RectF;

import com.belritra.base.util.JSONParseException;
import com.belritra.base.util.JsonFields;
import com.belritra.recognition.ScannerSettings;

import org.json.JSONObject;

public class LocationConfig {
    public int squareConstraint;
    public RectF squareArea;

    public int wideConstraint;
    public RectF wideArea;

    public RectF fullArea;

    public int primaryDirection;

    /**
     * Matching ignores case, so "Restrict" and "HINT" are both accepted; any other text throws.
     */
    private static int parseConstraint(String constraint)
            throws JSONParseException {
        if (constraint.equalsIgnoreCase("restrict")) {
            return ScannerSettings.codeLocationRestrict;
        } else if (constraint.equalsIgnoreCase("hint")) {
            return ScannerSettings.codeLocationHint;
        } else {
            throw new JSONParseException("invalid " +
            "constraint '" + constraint + "'. Must be hint or restrict");
        }
    }

    /**
     * Maps vertical to 1 and horizontal to 2, ignoring case; these are the only values
     * primaryDirection takes from JSON.
     */
    private static int parseDirection(String direction)
            throws JSONParseException {
        if (direction.equalsIgnoreCase("vertical")) {
            return 1;
        } else if (direction.equalsIgnoreCase("horizontal")){
            return 2;
        } else {
            throw new JSONParseException("invalid " +
                    "direction '" + direction + "'. Must be vertical or horizontal");
        }
    }

    @Override
    public LocationConfig clone() {
        // Relies on the constructor allocating new RectF objects, so set() copies coordinates and
        // the clone shares no rectangle with this one.
        LocationConfig ret = new LocationConfig();

        ret.squareConstraint = squareConstraint;
        ret.squareArea.set(squareArea);

        ret.wideArea.set(wideArea);
        ret.wideConstraint = wideConstraint;

        ret.fullArea.set(fullArea);

        ret.primaryDirection = primaryDirection;

        return ret;
    }

    public LocationConfig () {
        squareArea = new RectF(0f, 0f, 1f, 1f);
        wideArea = new RectF(0f, 0f, 1f, 1f);
        fullArea = new RectF(0f, 0f, 1f, 1f);
        // Both constraints default to hint, and the direction defaults to 2, the horizontal value
        // from parseDirection.
        squareConstraint = wideConstraint = ScannerSettings.codeLocationHint;
        primaryDirection = 2;
    }

    public static LocationConfig fromJson(JSONObject json)
            throws JSONParseException {

        LocationConfig ret = new LocationConfig();

        // The singular key wins over the plural one; when neither exists, wideArea keeps the unit
        // rectangle from the constructor.
        if (JsonFields.hasKey(json, "wideCodeLocation" + "Area", false)) {
            ret.wideArea = JsonFields.getRect(json, "wideCodeLocation"
                    + "Area", false);
        } else if (JsonFields.hasKey(json, "wideCodesLocation" + "Area", false)) {
            ret.wideArea = JsonFields.getRect(json, "wideCodesLocation"
                    + "Area", false);
        }

        if (JsonFields.hasKey(json, "wideCodeLocation"
                + "Constraint", false)) {
            ret.wideConstraint = parseConstraint(
                    JsonFields.getString(json, "wideCodeLocation"
                            + "Constraint", "hint"));
        } else {
            // Reached when the singular key is absent. The plural key is read with a default of
            // hint, so the result is hint when neither key is present. For example, setting only
            // wideCodesLocationConstraint to RESTRICT gives codeLocationRestrict.
            ret.wideConstraint = parseConstraint(
                    JsonFields.getString(json, "wideCodesLocation"
                            + "Constraint", "hint"));
        }
        if (JsonFields.hasKey(json, "squareCodeLocation"
                + "Area", false)) {
            ret.squareArea = JsonFields.getRect(json, "squareCodeLocation"
                    + "Area", false);
        } else if (JsonFields.hasKey(json, "squareCodesLocation"
                + "Area", false)) {
            ret.squareArea = JsonFields.getRect(json, "squareCodesLocation"
                    + "Area", false);
        }

        if (JsonFields.hasKey(json, "squareCodeLocation"
                + "Constraint", false)) {
            ret.squareConstraint = parseConstraint(
                    JsonFields.getString(json, "squareCodeLocation"
                            + "Constraint", "hint"));
        } else {
            ret.squareConstraint = parseConstraint(
                    JsonFields.getString(json, "squareCodesLocation"
                            + "Constraint", "hint"));
        }
        // A missing primaryDirection defaults to horizontal, giving 2; an unknown value throws
        // JSONParseException and nothing is returned.
        ret.primaryDirection = parseDirection(
                JsonFields.getString(json, "primaryDirection",
                        "horizontal"));

        return ret;
    }
}
