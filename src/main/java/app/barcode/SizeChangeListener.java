package app.barcode;

/**
 * Listener passed to setPropertyChangeListener().
 */
public interface SizeChangeListener {
    /**
     * Used as the parameter type of setPropertyChangeListener; receives width and height.
     */
    public void onSizeChanged(int width, int height);
}
