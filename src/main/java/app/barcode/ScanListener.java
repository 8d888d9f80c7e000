package app.barcode;

/**
 * Listener passed to setOnScanListener().
 */
public interface ScanListener {
    /**
     * Receives a ScanSession; its operations are defined by that interface.
     */
    public void onScan(ScanSession session);
}
