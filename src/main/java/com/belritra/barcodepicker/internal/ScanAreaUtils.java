/*
 * Computes the scan area configuration for the current orientation, in the coordinate space given
 * by a matrix. getScanArea uses per-orientation area settings when present and only maps their
 * rectangles. Otherwise buildScanArea maps the active area and hotspot, pushes them into the
 * native recognizer settings and reads the resulting areas and constraints back. With matrix
 * scanning on, both constraints are then overridden.
 */
package com.belritra.barcodepicker.internal;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import app.barcode.common.util.DisplayUtils;
import app.barcode.LocationConfig;
import app.barcode.ScanSettings;
import com.belritra.recognition.Native;
import com.belritra.recognition.ScannerSettings;

public class ScanAreaUtils {

    /**
     * mapRect writes into the new config's rectangles, so the settings' own areas stay unchanged;
     * constraints are copied as they are.
     */
    private static LocationConfig mapScanArea(Matrix matrix, LocationConfig mapped) {
        LocationConfig lc = new LocationConfig();
        matrix.mapRect(lc.fullArea, mapped.fullArea);
        matrix.mapRect(lc.wideArea, mapped.wideArea);
        matrix.mapRect(lc.squareArea, mapped.squareArea);

        lc.squareConstraint = mapped.squareConstraint;
        lc.wideConstraint = mapped.wideConstraint;
        return lc;
    }

    private static LocationConfig buildScanArea(boolean isPortrait, Matrix matrix, ScanSettings settings) {
        PointF hotspot = settings.getScanningHotSpot();
        RectF r;
        // Index 1 selects the portrait area and 0 the landscape area.
        if (isPortrait) {
            r = settings.getActiveScanningArea(1);
        } else {
            r = settings.getActiveScanningArea(0);
        }

        RectF arsBC = new RectF();
        // The mapped rectangle goes to the native layer as left, top, width, height: left 0.1, top
        // 0.2, right 0.9, bottom 0.4 becomes 0.1, 0.2, 0.8, 0.2.
        matrix.mapRect(arsBC, r);

        float[] scanningHotspot = {hotspot.x, hotspot.y};
        // Mapped inside a copy array, so the settings' hotspot point stays unchanged.
        matrix.mapPoints(scanningHotspot);
        long ptObj = Native.sc_point_f_make(scanningHotspot[0], scanningHotspot[1]);

        long rectObj = Native.sc_rectangle_f_make(arsBC.left, arsBC.top, arsBC.width(), arsBC.height());
        Native.sc_barcode_scanner_settings_set_restricted_scan_area(settings.getRecognizer().getHandle(), rectObj,
                ptObj, isPortrait ? 1 : 0);
        // Both native temporaries are deleted right after the settings call that uses them.
        Native.delete_ScPoint(ptObj);
        Native.delete_ScRectangleF(rectObj);

        LocationConfig lc = new LocationConfig();
        final ScannerSettings handle = settings.getRecognizer();

        // These areas are read back from the recognizer after the restricted area was set, and are
        // not mapped through the matrix again.
        lc.wideArea = handle.getCodeLocationArea1d();
        lc.squareArea = handle.getCodeLocationArea2d();
        lc.fullArea = handle.getSearchArea();

        lc.squareConstraint = handle.getCodeLocationConstraint2d();
        lc.wideConstraint = handle.getCodeLocationConstraint1d();
        return lc;
    }

    public static LocationConfig getScanArea(Context ctx, Matrix matrix, ScanSettings settings) {
        // A null context counts as portrait, so no display query is made.
        final boolean isPortrait = ctx == null || DisplayUtils.isPortrait(ctx);
        LocationConfig config = null;
        // Portrait uses the portrait area settings and landscape the landscape ones, when
        // present. Otherwise the area is built through the recognizer.
        if (isPortrait && settings.getPortraitAreaSettings() != null) {
            config = mapScanArea(matrix, settings.getPortraitAreaSettings());
        } else if (!isPortrait && settings.getLandscapeAreaSettings() != null) {
            config = mapScanArea(matrix, settings.getLandscapeAreaSettings());
        } else {
            config = buildScanArea(isPortrait, matrix, settings);
        }

        // Applies after either branch, replacing even constraints copied from area settings.
        if (settings.getMatrixScanEnabled()) {
            config.squareConstraint = ScannerSettings.codeLocationIgnore;
            config.wideConstraint = ScannerSettings.codeLocationIgnore;
        }
        return config;
    }
}
