package sdk.core.ui.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

/**
 * Draws a bitmap into a rectangle of the canvas, turned about the rectangle's centre.
 */
public class BitmapDrawer {

    /**
     * The bitmap fills (x, y, width, height) once turned by rotation degrees; at 90 and 270 its
     * own width runs along the rectangle's height. mirrored flips it horizontally first. A
     * tintColor other than 0 paints the bitmap's opaque pixels in that colour. A null bitmap draws
     * nothing.
     */
    public static void draw(Canvas canvas, Bitmap bitmap, int x, int y, int width, int height,
                            boolean mirrored, int rotation, int tintColor) {
        if (bitmap == null) {
            return;
        }
        boolean quarterTurn = rotation % 180 != 0;
        float drawWidth = quarterTurn ? height : width;
        float drawHeight = quarterTurn ? width : height;

        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (tintColor != 0) {
            paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        }
        canvas.save();
        canvas.translate(x + width / 2f, y + height / 2f);
        canvas.rotate(rotation);
        if (mirrored) {
            canvas.scale(-1f, 1f);
        }
        canvas.drawBitmap(bitmap, null,
                new RectF(-drawWidth / 2f, -drawHeight / 2f, drawWidth / 2f, drawHeight / 2f), paint);
        canvas.restore();
    }
}
