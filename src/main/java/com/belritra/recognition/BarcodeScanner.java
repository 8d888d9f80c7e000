package com.belritra.recognition;

/**
 * Owns a native scanner built from a context and settings. The session wrapper is created once and
 * reused.
 */
public final class BarcodeScanner extends NativeObject {

    public static final int codeDirectionNone = Native.SC_CODE_DIRECTION_NONE_get();

    public static final int codeDirectionLeftToRight = Native.SC_CODE_DIRECTION_LEFT_TO_RIGHT_get();

    public static final int codeDirectionRightToLeft = Native.SC_CODE_DIRECTION_RIGHT_TO_LEFT_get();

    public static final int codeDirectionTopToBottom = Native.SC_CODE_DIRECTION_TOP_TO_BOTTOM_get();

    public static final int codeDirectionBottomToTop = Native.SC_CODE_DIRECTION_BOTTOM_TO_TOP_get();

    public static final int codeDirectionVertical = Native.SC_CODE_DIRECTION_VERTICAL_get();

    public static final int codeDirectionHorizontal = Native.SC_CODE_DIRECTION_HORIZONTAL_get();

    /**
     * Holding the context keeps its Java wrapper reachable for as long as this scanner exists, so
     * the wrapper is not finalized and disposed first.
     */
    private RecognitionContext context = null;
    private BarcodeSession session = null;

    BarcodeScanner(RecognitionContext context, ScannerSettings settings) {
        // The settings are only read here at creation. Use applySettings to push a later set.
        super(Native.sc_barcode_scanner_new_with_settings(context.getHandle(), settings.getHandle()));

        this.context = context;
        // BarcodeSession retains the session handle, giving it a reference of its own beside the
        // scanner's.
        this.session = new BarcodeSession(Native.sc_barcode_scanner_get_session(handle));
    }

    /**
     * Gets a new instance of a BarcodeScanner. 
     * @param context - the recognition context previously created.
     * @param settings - the scanning settings, see {@link ScannerSettings}.
     */
    public static BarcodeScanner create(RecognitionContext context, ScannerSettings settings) {
        return new BarcodeScanner(context, settings);
    }

    /**
     * Gets the current scanner context.
     */
    public RecognitionContext getContext() {
        return context;
    }

    /**
     * Gets the current scanning session.
     */
    public BarcodeSession getSession() {
        return session;
    }

    /**
     * Sets the current scanning settings, replacing any previous ones.
     * @param settings The new scanning settings.
     */
    public void applySettings(ScannerSettings settings) {
        Native.sc_barcode_scanner_apply_settings(handle, settings.getHandle());
    }

    @Override
    protected void release(long userData) {
        Native.sc_barcode_scanner_release(userData);
    }
}
