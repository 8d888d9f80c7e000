/*
 * Static helpers that read the screen's size class, orientation and pixel size from the Context's
 * resources and window service, convert dp to whole pixels, and read the boot-relative clock.
 * Nothing is cached, so each call reads the current configuration.
 */
package app.barcode.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Screen, size and clock helpers of the picker and the camera.
 */
public class DisplayUtils {

    /**
     * A large or extra large screen counts as a tablet.
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits of screenLayout, and the size constants rise from
        // small to extra large, so >= LARGE accepts both large and extra large screens.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static boolean isPortrait(Context context) {
        return getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
    }

    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    public static int dpToPx(Context context, int dp) {
        // applyDimension scales by the display density and the result is rounded to the nearest
        // pixel: for example, 15dp at density 2.625 gives 39.375, which becomes 39.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Milliseconds since boot.
     */
    public static long getTimestamp() {
        return SystemClock.elapsedRealtime();
    }

    public static long getTimestampNanos() {
        // Uses the same boot-relative clock as getTimestamp, which keeps counting during deep
        // sleep, but in nanoseconds.
        return SystemClock.elapsedRealtimeNanos();
    }
}
