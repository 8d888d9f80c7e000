package core.lib.sdk;

import app.barcode.BarcodePickerView;

/**
 * The scanner SDK's version, as the about screen shows it: the recognition framework's version.
 */
public final class SdkInfo {
    public static final String SDK_VERSION = BarcodePickerView.frameworkVersion;
}
