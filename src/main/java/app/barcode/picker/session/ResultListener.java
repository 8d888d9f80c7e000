package app.barcode.picker.session;

import app.barcode.picker.tracking.TrackingListener;

/**
 * Listener passed to setTextRecognitionListener(). The result 1 pauses scanning and 2 stops it;
 * any other value lets scanning go on.
 */
public interface ResultListener {
    public int onResult(TrackingListener session);
}
