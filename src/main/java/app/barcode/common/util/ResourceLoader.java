package app.barcode.common.util;

import android.content.Context;

/**
 * Looks resources up by name in the app's package.
 */
public class ResourceLoader {

    /**
     * Returns 0 when there is no resource of that name and type.
     */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
