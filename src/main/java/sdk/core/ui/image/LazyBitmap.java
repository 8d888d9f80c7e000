package sdk.core.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A bitmap resource decoded on first use and kept afterwards.
 */
public class LazyBitmap {
    private final int resourceId;
    private Bitmap bitmap = null;

    public LazyBitmap(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Null when the resource id is 0 or does not decode.
     */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null && resourceId != 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        return bitmap;
    }
}
