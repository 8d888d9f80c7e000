/*
 * Reads typed fields from an org.json JSONObject and turns each absence or type mismatch into a
 * JSONParseException whose message quotes the field name. Several readers first call hasKey to
 * check presence, then catch org.json's JSONException and throw their own message instead. getRect
 * and getPoint accept either an array or an object with named keys, and they try the array form
 * first.
 */
package com.belritra.base.util;

import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFields {

    /**
     * A missing field throws either way: with require true hasKey reports it as missing, and with
     * require false the code falls through to the 'must be a double' message.
     */
    public static double getDouble(JSONObject obj, String field, boolean require) throws JSONParseException {
        if (hasKey(obj, field, require)) {
            try {
                return obj.getDouble(field);
            } catch (JSONException ignored) {
            }
        }

        throw new JSONParseException("'" + field + "' must be a double");
    }

    /**
     * As in getDouble, a missing key throws whatever require is.
     */
    public static int getOptionalInt(JSONObject obj, String field, boolean require) throws JSONParseException {
        if (hasKey(obj, field, require)) {
            try {
                return obj.getInt(field);
            } catch (JSONException ignored) {
            }
        }

        throw new JSONParseException("'" + field + "' must be an integer");
    }

    /**
     * Absence yields null rather than an error, so callers must check for it; a present key
     * holding anything but an object, JSON null included, throws.
     */
    public static JSONObject getJsonObject(JSONObject container, String field) throws JSONParseException {
        if (!container.has(field)) {
            return null;
        }

        try {
            return container.getJSONObject(field);
        } catch (JSONException ex) {
            throw new JSONParseException("'" + field + "' must be an object");
        }
    }

    /**
     * Width and height are added to x and y to form the edges, so [10, 20, 30, 40] gives left 10,
     * top 20, right 40 and bottom 60.
     */
    public static RectF getRect(JSONObject obj, String field, boolean require) throws JSONParseException {
        if (hasKey(obj, field, require)) {
            try {
                JSONArray value = obj.getJSONArray(field);
                if (value != null && value.length() == 4) {
                    float left = (float) value.getDouble(0);
                    float top = (float) value.getDouble(1);
                    float right = left + (float) value.getDouble(2);
                    float bottom = top + (float) value.getDouble(3);

                    return new RectF(left, top, right, bottom);
                }
            } catch (JSONException ignored) {
            }

            // Reached when the value is not a four-element numeric array; for an array,
            // getJSONObject throws and the generic message below is used.
            try {
                JSONObject value = obj.getJSONObject(field);
                if (value != null) {
                    // A missing key here throws its own 'does not exist' JSONParseException, which
                    // the JSONException handler does not catch.
                    if (hasKey(value, "x", true)
                            && hasKey(value, "y", true)
                            && hasKey(value, "width", true)
                            && hasKey(value, "height", true)
                    ) {
                        float left = (float) getDouble(value, "x", true);
                        float top = (float) getDouble(value, "y", true);
                        float width = (float) getDouble(value, "width", true);
                        float height = (float) getDouble(value, "height", true);
                        float right = left + width;
                        float bottom = top + height;

                        return new RectF(left, top, right, bottom);
                    }
                }
            } catch (JSONException ignored) {
            }
        }

        throw new JSONParseException("'" + field + "' must either be an object, or an array of size 4");
    }

    /**
     * Returns true when the key is present; when it is absent, returns false or throws 'does not
     * exist', depending on require.
     */
    public static boolean hasKey(JSONObject obj, String field, boolean require)
            throws JSONParseException {
        if (!obj.has(field)) {
            if (require) {
                throw new JSONParseException("'" + field + "' does not exist");
            }
            return false;
        }
        return true;
    }

    /**
     * getBoolean and getInt always require the field and give separate messages for missing and
     * wrong-typed values.
     */
    public static boolean getBoolean(JSONObject obj, String field) throws JSONParseException {
        if (!obj.has(field)) {
            throw new JSONParseException("'" + field + "' does not exist");
        }
        try {
            return obj.getBoolean(field);
        } catch (JSONException ex) {
            throw new JSONParseException("'" + field + "' must be a boolean");
        }
    }

    public static int getInt(JSONObject obj, String field) throws JSONParseException {
        if (!obj.has(field)) {
            throw new JSONParseException("'" + field + "' does not exist");
        }
        try {
            return obj.getInt(field);
        } catch (JSONException ex) {
            throw new JSONParseException("'" + field + "' must be an int");
        }
    }

    /**
     * Uses the same two-form parse as getRect, so [3, 4] and {x: 3, y: 4} both give PointF(3, 4).
     */
    public static PointF getPoint(JSONObject obj, String field, boolean require) throws JSONParseException {
        if (hasKey(obj, field, require)) {
            try {
                JSONArray value = obj.getJSONArray(field);
                if (value != null && value.length() == 2) {
                    return new PointF(
                            (float) value.getDouble(0), (float) value.getDouble(1)
                    );
                }
            } catch (JSONException ignored) {
            }

            try {
                JSONObject value = obj.getJSONObject(field);
                if (value != null) {
                    if (hasKey(value, "x", true)
                            && hasKey(value, "y", true)
                    ) {
                        return new PointF(
                                (float) getDouble(value, "x", true),
                                (float) getDouble(value, "y", true)
                        );
                    }
                }
            } catch (JSONException ignored) {
            }
        }

        throw new JSONParseException("'" + field + "' does not exist or is not an object or an array of size 2");
    }

    /**
     * Absence returns defaultValue, which may be null; only a present value that cannot be read as
     * a string throws.
     */
    public static String getString(
            JSONObject obj,
            String field,
            String defaultValue
    ) throws JSONParseException {
        if (!obj.has(field)) {
            return defaultValue;
        }
        try {
            return obj.getString(field);
        } catch (JSONException ex) {
            throw new JSONParseException("'" + field + "' must be a string");
        }
    }
}
