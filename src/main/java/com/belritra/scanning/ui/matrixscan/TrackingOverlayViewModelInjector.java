/*
 * Sets the ResourceReader and DisplayInfo fields of a TrackingOverlayViewModel through static
 * setters, matching the fields ScanViewModel gets; each assigns directly without checks.
 */
package com.belritra.scanning.ui.matrixscan;

import com.belritra.utils.ResourceReader;
import com.belritra.utils.storage.DisplayInfo;

public final class TrackingOverlayViewModelInjector {
    public static void injectUtils(TrackingOverlayViewModel instance,
                                   ResourceReader resourceReader) {
        instance.resResolver = resourceReader;
    }

    public static void injectSettings(TrackingOverlayViewModel instance, DisplayInfo settings) {
        instance.uiDimensions = settings;
    }
}
