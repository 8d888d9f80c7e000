package app.barcode.picker.tracking;

/**
 * Listener held by the scan session state; the overlay tells it when a session was updated.
 */
public interface TrackingListener {
    public void onSessionUpdated();
}
