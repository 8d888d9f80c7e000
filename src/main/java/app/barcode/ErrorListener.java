package app.barcode;

/**
 * Listener passed to setLicenseValidationListener(); receives the engine's error message.
 */
public interface ErrorListener {
    public void onError(String message);
}
