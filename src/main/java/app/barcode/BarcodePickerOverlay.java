/*
 * Declares the overlay drawn on top of a barcode picker. It covers sound, vibration and torch
 * toggles, camera-switch and torch labels and images, GUI style and placement, and the scan
 * region. Concrete subclasses supply the behaviour, and BarcodePickerView.getOverlayView hands one
 * out through its internal picker.
 */
package app.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

public abstract class BarcodePickerOverlay extends RelativeLayout {

    public BarcodePickerOverlay(Context context) {
        super(context);
    }

    public abstract void setBeepEnabled(boolean enabled);

    public abstract void setCameraSwitchBackContentDescription(String desc);

    public abstract void setCameraSwitchFrontContentDescription(String desc);

    public abstract void setCameraSwitchVisibility(int visibility);

    /**
     * The rectangle is given as an origin plus a size, not as left, top, right and bottom.
     */
    public abstract void setCameraPreviewRect(int x, int y, int width, int height);

    public abstract void setMissingCameraPermissionInfoText(String text);

    public abstract void setTorchOffContentDescription(String desc);

    public abstract void setTorchOnContentDescription(String desc);

    public abstract void setGuiRect(int x, int y, int width, int height);

    public abstract void setGuiStyle(int style);

    public abstract void setVibrateEnabled(boolean enabled);

    /**
     * Takes a raw resource id rather than a file path.
     */
    public abstract void setScanSoundResource(int rawResource);

    public abstract void setTorchOffImage(Bitmap torchOffImage);

    public abstract void setTorchOnImage(Bitmap torchOnImage);

    public abstract void setTorchEnabled(boolean torchEnabled);

    public abstract void setTextRecognitionSwitchVisible(
            boolean textRecognitionEnabled);

    /**
     * All four arguments are fractions, not pixel values.
     */
    public abstract void setRegionOfInterest(float fractionX, float fractionY,
                                             float fractionArWidth,
                                             float fractionArHeight);

}
