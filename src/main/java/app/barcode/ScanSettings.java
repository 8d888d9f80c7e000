/*
 * Wraps a recognizer settings object and adds scanner-level state: working range, hot spot,
 * per-orientation active areas in normalized 0..1 coordinates, zoom, camera facing, area and
 * text-recognition settings, and a free-form properties map. setProperty is the hub: it records
 * every key in the map under the caller's name, renames some keys, normalizes lensPosition, and
 * forwards boolean and small integral values to the recognizer. fromJson builds the recognizer
 * from the whole JSON text, then applies the other keys in a fixed order where later steps can
 * override earlier ones. Every constructor except the copy constructor registers a fresh
 * "cameraSettings" entry, and the copy constructor depends on that entry.
 */
package app.barcode;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.belritra.base.util.JSONParseException;

import app.barcode.text.PreviewSurface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scan settings based on an underlying recognizer settings instance, which can be retrieved.
 * In addition to the recognizer configuration, several other features can be modified here,
 * such as the active scanning areas, the scanning hot spot, the area settings and further
 * properties.
 */
public class ScanSettings {
    /**
     * Starts from the recognizer built for presetNone, then sets "remove_leading_zero" on symbology
     * upca. fromJson takes the same step only when shouldRemoveLeadingZero holds.
     */
    protected ScanSettings() {
        // Chains to the preset constructor, so the recognizer and the camera settings entry exist
        // before the UPC-A symbology settings are touched.
        this(com.belritra.recognition.ScannerSettings.presetNone);
        getSymbologySettings(com.belritra.recognition.Barcode.symbologyUpca).setExtensionEnabled("remove_leading_zero", true);
    }

    protected ScanSettings(int version) {
        // The int is passed straight to fromPreset as the preset identifier.
        recognizer = com.belritra.recognition.ScannerSettings.fromPreset(version);

        registerCameraSettings();
    }

    protected ScanSettings(String json) throws JSONParseException {
        // The whole JSON text goes to the recognizer parser; keys for this class are applied on
        // top by fromJson afterwards.
        recognizer = com.belritra.recognition.ScannerSettings.fromJson(json);

        registerCameraSettings();

    }

    protected ScanSettings(ScanSettings other) {
        // Deep copy of the recognizer, point and rectangles, so editing the copy's areas or hot
        // spot leaves the source unchanged.
        recognizer = other.recognizer.clone();

        workingRange = other.workingRange;
        scanningHotSpot = new PointF(other.scanningHotSpot.x, other.scanningHotSpot.y);
        scanningActive = other.scanningActive;
        restrictedAreaEnabled = other.restrictedAreaEnabled;
        relativeZoom = other.relativeZoom;
        cameraFacingPreference = other.cameraFacingPreference;
        landscapeActiveArea = new RectF(other.landscapeActiveArea);
        portraitActiveArea = new RectF(other.portraitActiveArea);
        requiresScanCase = other.requiresScanCase;
        deviceName = other.deviceName;
        // The map clone is shallow: keys and values are shared with the source, apart from
        // "cameraSettings", which is replaced by its own clone below.
        properties = (HashMap<String, Object>) other.properties.clone();
        codeRejectionEnabled = other.codeRejectionEnabled;

        if (other.portraitAreaSettings != null)
            portraitAreaSettings = other.portraitAreaSettings.clone();
        if (other.landscapeAreaSettings != null)
            landscapeAreaSettings = other.landscapeAreaSettings.clone();
        if (other.textRecognition != null)
            textRecognition = other.textRecognition.clone();
        recognitionMode = other.recognitionMode;
        // Goes through the setter rather than a plain assignment so the
        // "svm_2d_block_classification" recognizer value stays consistent with the flag.
        setMatrixScanEnabled(other.matrixScanEnabled); // set the property accordingly
        // Requires the source's "cameraSettings" entry to still hold a TorchFlickerSettings. If it was replaced
        // through setProperty with another type or removed, this line throws.
        properties.put("cameraSettings", ((com.belritra.barcodepicker.internal.TorchFlickerSettings)other.getProperties().get("cameraSettings")).clone());
    }

    /**
     * Creates a default ScanSettings object with a code duplicate timeout of 500 on the recognizer.
     *
     * @return A default ScanSettings instance.
     */
    public static ScanSettings createDefault() {
        ScanSettings s = new ScanSettings();
        // 500 is passed to the recognizer's code duplicate filter.
        s.setRecognizerCodeDuplicateTimeout(500);
        return s;
    }

    public int getRecognizerSetting(String key) {
        // Values stored through setProperty as Boolean come back as 1 or 0 here, under the renamed
        // key.
        return recognizer.getProperty(key);
    }

    public void setProperty(String key, Object object) {
        // The map keeps the caller's original key and value, before renaming, so getProperties
        // shows "blurryRecognition" while the recognizer receives "blurry_enabled"; the entry is
        // already stored when one of the two retired keys throws.
        properties.put(key, object);
        if (key.equals("blurryRecognition")) {
            key = "blurry_enabled";
        }
        if (key.equals("sharpRecognition")) {
            key = "sharp_enabled";
        }
        if (key.equals("checkDefaultLocation")) {
            throw new RuntimeException("use BarcodeScanner.CODE_DIRECTION_NONE instead.");
        }
        if (key.equals("glareCompensation")) {
            key = "glare_compensation_enabled";
        }
        if (key.equals("highQualityGradients")) {
            key = "high_quality_localization_gradients";
        }
        if (key.equals("code39FullAsciiMode")) {
            throw new RuntimeException("use getSymbologySettings(Barcode.SYMBOLOGY_CODE39).setExtensionEnabled(\"full_ascii\", boolean)");
        }
        // Only a true Boolean raises the location count, and only up to 10: a count of 3 becomes
        // 10, a count of 12 is left as it is.
        if (key.equals("location_highlighting_only") && (object instanceof Boolean) && ((Boolean)object)) {
            if (getRecognizerLocationCount() < 10) setRecognizerLocationCount(10);
        }
        if (key.equals("lensPosition")) {
            // Integral types are read as a percentage and floating types as a fraction; both
            // replace the map entry with a float in 0..1, so 40 and 0.4 both store 0.4f.
            if (object instanceof Integer || object instanceof Short || object instanceof Long) {
                putLensPositionPercent(key, (Number)object);
            } else if (object instanceof Double || object instanceof Float) {
                putLensPositionFraction(key, (Number)object);
            } else {
                throw new RuntimeException("The value of lensPosition property has to be numeric.");
            }
        } else if (key.equals("debug_image_identifier") ||
                   key.equals("debug_image_alpha")) {
            // these settings are not forwarded to the recognizer
        } else {
            // Only Boolean, Integer, Short and Byte reach the recognizer; Long, Double, strings
            // and objects stay only in the map.
            if (object instanceof Boolean) {
                recognizer.setProperty(key, (Boolean)object ? 1 : 0);
            } else if (object instanceof Integer) {
                recognizer.setProperty(key, (Integer)object);
            } else if (object instanceof Short) {
                recognizer.setProperty(key, (Short)object);
            } else if (object instanceof Byte) {
                recognizer.setProperty(key, (Byte)object);
            }
        }
    }

    /**
     * Defines the active scanning area for the given orientation (0 for landscape, 1 for portrait)
     * and enables the restricted area. Rectangles with negative size or coordinates outside
     * 0..1 are logged and ignored.
     */

    public void setActiveScanningArea(int orientation, RectF area) {
        // Width or height is negative when bottom < top or right < left, e.g. top 0.7 with bottom
        // 0.3 is rejected, while (0, 0.3, 1, 0.7) passes.
        if (area.height() < 0 || area.width() < 0 || area.top > 1.0f || area.top < 0.0f || area.left > 1.0f || area.left < 0.0f || area.bottom > 1.0f || area.bottom < 0.0f || area.right > 1.0f || area.right < 0.0f) {
            Log.e("BelritraSDK", "calling setActiveScanningArea with an invalid rectangle.");
            return;
        }
        // An orientation other than 0 or 1 passes the check but changes nothing, leaving
        // restrictedAreaEnabled as it was.
        if (orientation == 0) {
            landscapeActiveArea.set(area);
            restrictedAreaEnabled = true;
        }

        if (orientation == 1) {
            portraitActiveArea.set(area);
            restrictedAreaEnabled = true;
        }
    }

    /**
     * @param active
     */
    public void setScanningActive(boolean active)
    {
        scanningActive = active;
    }

    /**
     * @param facing 0 for the back camera, 1 for the front camera
     */
    public void setCameraFacingPreference(int facing) {
        cameraFacingPreference = facing;
    }

    public void setRecognizerCodeDuplicateTimeout(int milliseconds) {
        recognizer.setCodeDuplicateFilter(milliseconds);
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getRecognizerLocationCount() {
        // Same recognizer value that setRecognizerLocationCount writes and that setProperty raises
        // for "location_highlighting_only".
        return recognizer.getMaxNumberOfCodesPerFrame();
    }

    public void setWorkingRange(int workingRange) {
        this.workingRange = workingRange;
    }

    public int getRecognitionMode() {
        return recognitionMode;
    }

    public float getRelativeZoom() { return relativeZoom; }

    /**
     * Returns the live point, so a caller's edits change these settings directly.
     */
    public PointF getScanningHotSpot() { return scanningHotSpot; }

    public PreviewSurface getTextRecognition() { return textRecognition; }

    public int getWorkingRange() { return workingRange; }

    public boolean getCodeRejectionEnabled() { return codeRejectionEnabled; }
    public boolean getScanningActive() { return scanningActive; }

    public boolean getMatrixScanEnabled() {
        return matrixScanEnabled;
    }

    /**
     * getter of requiresScanCase
     * @see #setRequiresScanCase(boolean)
     * @return the value
     */
    public boolean getRequiresScanCase() { return requiresScanCase;  }

    /**
     * Stores the flag and passes it on as the "requires_scan_case" property.
     *
     * @param requiresScanCase
     */
    public void setRequiresScanCase(boolean requiresScanCase) {
        this.requiresScanCase = requiresScanCase;
        // Routed through setProperty, so the recognizer receives 1 or 0 and the map holds the
        // Boolean.
        setProperty("requires_scan_case", requiresScanCase);
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setRecognitionMode(int mode) { recognitionMode = mode; }

    public com.belritra.recognition.ScannerSettings getRecognizer() {
        return recognizer;
    }

    @Override
    public ScanSettings clone() {
        return new ScanSettings(this);
    }

    /**
     * @param enabled
     */
    public void setRestrictedAreaEnabled(boolean enabled) {
        restrictedAreaEnabled = enabled;
    }

    /**
     * Returns the live map; direct puts skip setProperty and therefore never reach the recognizer,
     * which is how "cameraSettings" is stored.
     */
    public Map<String, Object> getProperties() {
        return properties;
    }

    /**
     * True unless the first UPC-A spelling present under "symbologies" holds an "extensions"
     * array; the loop stops at that first spelling, so {"upca":{}} yields true even if "UPCA" has
     * extensions, while {"upca":{"extensions":[]}} yields false.
     */
    private static boolean shouldRemoveLeadingZero(JSONObject json) {
        if (json == null) {
            return true;
        }
        JSONObject symbologies = json.optJSONObject("symbologies");
        if (symbologies == null) {
            return true;
        }
        for (String symbology : new String[]{"upca", "UPCA", "upc12", "UPC12"}) {
            JSONObject symbologyJson = symbologies.optJSONObject(symbology);
            if (symbologyJson == null) continue;
            return symbologyJson.optJSONArray("extensions") == null;
        }
        return true;
    }

    /**
     * Enabling sets the classification to 2 only when it is negative; disabling resets it to -1
     * only when it is exactly 2, so other explicit values survive. Example: -1, enable, 2,
     * disable, -1.
     */
    public void setMatrixScanEnabled(boolean matrixScanEnabled) {
        this.matrixScanEnabled = matrixScanEnabled;

        if (matrixScanEnabled) {
            if (getRecognizerSetting("svm_2d_block_classification") < 0) {
                setProperty("svm_2d_block_classification", 2);
            }
        } else {
            if (getRecognizerSetting("svm_2d_block_classification") == 2) {
                setProperty("svm_2d_block_classification", -1);
            }
        }
    }

    public int getCameraFacingPreference() {
        return cameraFacingPreference;
    }

    public void setRecognizerLocationCount(int maxAllowedNumberOfBarcodesPerFrame) {
        recognizer.setMaxNumberOfCodesPerFrame(maxAllowedNumberOfBarcodesPerFrame);
    }

    public RectF getActiveScanningArea(int orientation) {
        // Disabled restriction yields a new full-frame rectangle; enabled returns the live
        // rectangle for orientation 0 or 1, and null for any other orientation.
        if (!restrictedAreaEnabled) {
            return new RectF(0f, 0f, 1f, 1f);
        } else if (orientation == 0) {
            return  landscapeActiveArea;
        } else if (orientation == 1) {
            return portraitActiveArea;
        } else {
            return null;
        }
    }

    public com.belritra.recognition.SymbologySettings getSymbologySettings(int symbology) {
        return recognizer.getSymbologySettings(symbology);
    }

    private void putLensPositionPercent(String key, Number object) {
        // intValue truncates, so 25 is stored as 0.25f and 100 as 1.0f; anything outside 0..100
        // throws.
        int intValue = object.intValue();
        if (!(intValue >= 0 && intValue <= 100)) throw new RuntimeException("The value of lensPosition property has to be in range between 0 and 100.");
        properties.put(key, (float)intValue * 0.01f);
    }

    public static ScanSettings fromJson(JSONObject json) throws JSONParseException {
        // Custom properties are applied first, so the fixed keys handled later can override them,
        // for example the top-level lensPosition.
        ScanSettings settings = new ScanSettings(json.toString());

        JSONObject customProperties = com.belritra.base.util.JsonFields.getJsonObject(json, "properties");
        if (customProperties != null) {
            for (Iterator<String> keys = customProperties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                try {
                    if ("lensPosition".equals(key)) {
                        // The value is read as an integer percentage and passed as a Float, so
                        // setProperty takes the fraction branch: 50 becomes 0.5f.
                        float lensPosition = (float)com.belritra.base.util.JsonFields.getOptionalInt(customProperties, "lensPosition", false);
                        settings.setProperty("lensPosition", 0.01f * lensPosition);
                    } else {
                        settings.setProperty(key, customProperties.get(key));
                    }
                } catch (JSONException ex) {
                    // A JSONException for one key is logged and the loop continues with the
                    // remaining keys.
                    Log.e("BelritraSDK", "Could not extract property with key '"+ key + "'");
                }
            }
        }

        if (com.belritra.base.util.JsonFields.hasKey(json, "recognitionMode", false)) {
            settings.setRecognitionMode(com.belritra.barcodepicker.internal.ScanModeParser.parseMode(com.belritra.base.util.JsonFields.getString(json, "recognitionMode", "code")));
        }
        if (shouldRemoveLeadingZero(json)) {
            settings.getSymbologySettings(com.belritra.recognition.Barcode.symbologyUpca).setExtensionEnabled("remove_leading_zero", true);
        }
        if (!json.has("codeDuplicateFilter")) {
            // The 500 default applies only when the JSON has no "codeDuplicateFilter" key at all.
            settings.setRecognizerCodeDuplicateTimeout(500);
        }

        if (json.has("cameraFacingPreference")) {
            try {
                String cameraFacingPreference = json.getString("cameraFacingPreference");
                // Strings other than "back" and "front" leave the preference at its current value,
                // 0 by default.
                if (cameraFacingPreference.equals("back")) {
                    settings.setCameraFacingPreference(0);
                } else if (cameraFacingPreference.equals("front")) {
                    settings.setCameraFacingPreference(1);
                }
            }
            catch (JSONException e) {
                throw new JSONParseException("\'cameraFacingPreference\' must be a string");
            }
        }
        if (json.has("workingRange")) {
            try {
                String workingRange = json.getString("workingRange");
                // "standard" maps to 1 and "long" to 2; any other string keeps the default of 1.
                if (workingRange.equals("standard")) {
                    settings.setWorkingRange(1);
                } else if (workingRange.equals("long")) {
                    settings.setWorkingRange(2);
                }
            }
            catch (JSONException e) {
                throw new JSONParseException("\'workingRange\' must be a string");
            }
        }
        if (json.has("deviceName")) {
            try {
                String deviceName = json.getString("deviceName");
                settings.setDeviceName(deviceName);
            }
            catch (JSONException e) {
                throw new JSONParseException("\'deviceName\' must be a string");
            }
        }

        if (com.belritra.base.util.JsonFields.hasKey(json, "lensPosition", false)) {
            float lensPosition = (float)com.belritra.base.util.JsonFields.getOptionalInt(json, "lensPosition", false);
            settings.setProperty("lensPosition", 0.01f * lensPosition);
        }
        if (com.belritra.base.util.JsonFields.hasKey(json, "relativeZoom", false)) {
            settings.setRelativeZoom((float)com.belritra.base.util.JsonFields.getDouble(json, "relativeZoom", false));
        }
        if (com.belritra.base.util.JsonFields.hasKey(json, "highDensityModeEnabled", false)) {
            // The "highDensityModeEnabled" key drives the scanningActive flag.
            settings.setScanningActive(com.belritra.base.util.JsonFields.getBoolean(json, "highDensityModeEnabled"));
        }
        if (com.belritra.base.util.JsonFields.hasKey(json, "codeRejectionEnabled", false)) {
            settings.setCodeRejectionEnabled(com.belritra.base.util.JsonFields.getBoolean(json, "codeRejectionEnabled"));
        }
        if (com.belritra.base.util.JsonFields.hasKey(json, "restrictedAreaScanningEnabled", false)) {
            settings.setRestrictedAreaEnabled(com.belritra.base.util.JsonFields.getBoolean(json, "restrictedAreaScanningEnabled"));
        }
        if (com.belritra.base.util.JsonFields.hasKey(json, "scanningHotSpot", false)) {
            // Applied before the active area keys because setScanningHotSpot recenters both areas;
            // explicit areas below then replace the recentered ones.
            PointF scanningHotSpot = com.belritra.base.util.JsonFields.getPoint(json, "scanningHotSpot", false);
            settings.setScanningHotSpot(scanningHotSpot.x, scanningHotSpot.y);
        }
        if (com.belritra.base.util.JsonFields.hasKey(json, "activeScanningAreaLandscape", false)) {
            // A valid rectangle turns restricted scanning on even if
            // "restrictedAreaScanningEnabled" was false, because it is handled later; an invalid
            // one is only logged.
            settings.setActiveScanningArea(0, com.belritra.base.util.JsonFields.getRect(json, "activeScanningAreaLandscape", false));
        }
        JSONObject areaSettingsPortrait = com.belritra.base.util.JsonFields.getJsonObject(json, "areaSettingsPortrait");
        if (areaSettingsPortrait != null)
            settings.setPortraitAreaSettings(LocationConfig.fromJson(areaSettingsPortrait));
        JSONObject areaSettingsLandscape = com.belritra.base.util.JsonFields.getJsonObject(json, "areaSettingsLandscape");
        if (areaSettingsLandscape != null)
            settings.setLandscapeAreaSettings(LocationConfig.fromJson(areaSettingsLandscape));
        if (com.belritra.base.util.JsonFields.hasKey(json, "activeScanningAreaPortrait", false)) {
            settings.setActiveScanningArea(1, com.belritra.base.util.JsonFields.getRect(json, "activeScanningAreaPortrait", false));
        }
        if (com.belritra.base.util.JsonFields.hasKey(json, "textRecognition", false)) {
            settings.setTextRecognition(new PreviewSurface(com.belritra.base.util.JsonFields.getJsonObject(json, "textRecognition")));
        }
        if (com.belritra.base.util.JsonFields.hasKey(json, "cameraSettings", false)) {
            com.belritra.barcodepicker.internal.TorchFlickerSettings cameraSettings = new com.belritra.barcodepicker.internal.TorchFlickerSettings(com.belritra.base.util.JsonFields.getJsonObject(json, "cameraSettings"));
            // Stored in the map directly, replacing the entry every constructor registered.
            settings.getProperties().put("cameraSettings", (Object)cameraSettings);
        }
        if (com.belritra.base.util.JsonFields.hasKey(json, "matrixScanEnabled", false)) {
            // Applied last, so the classification adjustment sees any value set earlier through
            // custom properties.
            settings.setMatrixScanEnabled(com.belritra.base.util.JsonFields.getBoolean(json, "matrixScanEnabled"));
        }
        return settings;
    }

    /**
     * Returns the area settings used when the device is held in portrait orientation.
     *
     * @return The object that was set, or null
     * @see #setPortraitAreaSettings(LocationConfig)
     */
    public LocationConfig getPortraitAreaSettings() {
        return portraitAreaSettings;
    }

    public void setPortraitAreaSettings(LocationConfig portraitAreaSettings) {
        this.portraitAreaSettings = portraitAreaSettings;
    }

    public void setScanningHotSpot(float x, float y) {
        // Both areas keep their height, span the full width and are centered vertically on y; x is
        // kept only in the point. Example: landscape height 0.25 with y 0.3 gives (0, 0.175, 1,
        // 0.425). Rectangles are not checked against 0..1 here.
        scanningHotSpot.set(x, y);

        float atmp = landscapeActiveArea.height() * 0.5f;
        landscapeActiveArea.set(0f, y - atmp, 1f, y + atmp);

        atmp = portraitActiveArea.height() * 0.5f;
        portraitActiveArea.set(0f, y - atmp, 1f, y + atmp);
    }

    public void setRelativeZoom(float relativeZoom) {
        this.relativeZoom = relativeZoom;
    }

    public void setCodeRejectionEnabled(boolean codeRejectionEnabled) {
        this.codeRejectionEnabled = codeRejectionEnabled;
    }

    public LocationConfig getLandscapeAreaSettings() {
        return landscapeAreaSettings;
    }

    public void setLandscapeAreaSettings(LocationConfig landscapeAreaSettings) {
        this.landscapeAreaSettings = landscapeAreaSettings;
    }

    public void setTextRecognition(PreviewSurface region) {
        this.textRecognition = region;
    }

    private void putLensPositionFraction(String key, Number object) {
        float floatValue = object.floatValue();
        // Negated comparisons make NaN fail the range test and throw.
        if (!(floatValue >= 0.0f) || !(floatValue <= 1.0f)) throw new RuntimeException("The value of lensPosition property has to be in range between 0.0f and 1.0f");
        properties.put(key, floatValue);
    }

    private void registerCameraSettings() {
        // Not a Boolean or integral value, so setProperty keeps it only in the map.
        com.belritra.barcodepicker.internal.TorchFlickerSettings cameraSettings = new com.belritra.barcodepicker.internal.TorchFlickerSettings();
        setProperty("cameraSettings", cameraSettings);
    }

    protected com.belritra.recognition.ScannerSettings recognizer;
    /**
     * 1 is the value fromJson assigns for "standard".
     */
    protected int workingRange = 1;
    private PointF scanningHotSpot = new PointF(0.5f, 0.5f);
    private boolean scanningActive = false;
    private boolean restrictedAreaEnabled = false;
    private float relativeZoom = 0.0f;
    private int cameraFacingPreference = 0;
    /**
     * Default landscape band is 0.25 high and portrait 0.2, both centered at 0.5 to match the
     * default hot spot.
     */
    private RectF landscapeActiveArea = new RectF(0f, 0.375f, 1f, 0.625f);
    private RectF portraitActiveArea = new RectF(0f, 0.4f, 1f, 0.6f);
    private String deviceName = null;
    private HashMap<String, Object> properties = new HashMap<String, Object>();
    private boolean codeRejectionEnabled = false;
    private LocationConfig portraitAreaSettings = null;
    private LocationConfig landscapeAreaSettings = null;
    private PreviewSurface textRecognition = null;
    private int recognitionMode = 2;
    private boolean matrixScanEnabled = false;
    private boolean requiresScanCase = false;
}
