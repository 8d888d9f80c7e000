/*
 * Callback that receives a raw frame buffer, its width and height, and the current ScanSession.
 */
package app.barcode;

/**
 * Listener passed to setProcessFrameListener().
 */
public interface ProcessFrameListener {
    public void onProcessFrame(byte[] frame, int width, int height,
                               ScanSession session);
}
