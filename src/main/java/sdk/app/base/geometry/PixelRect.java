package sdk.app.base.geometry;

/**
 * A button's place in the overlay, in pixels: its top-left corner and its size, as the overlay's
 * rect setters take them.
 */
public class PixelRect {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public PixelRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
