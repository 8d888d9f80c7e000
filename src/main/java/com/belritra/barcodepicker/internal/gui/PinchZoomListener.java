package com.belritra.barcodepicker.internal.gui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.belritra.barcodepicker.internal.EngineThread;

/**
 * Touch event handler that automatically adjusts the camera's zoom level according to the scale
 * factor detected by the {@link android.view.ScaleGestureDetector}.
 */
public class PinchZoomListener implements ScaleGestureDetector.OnScaleGestureListener {
    final ScaleGestureDetector scaleDetector;
    final EngineThread engine;

    /**
     * scaleFactor is the total scale since the pinch began; baseZoom is the zoom level at that
     * moment.
     */
    float scaleFactor = 1.0f;
    float baseZoom = 0.0f;
    boolean enabled = true;

    PinchZoomListener(Context context, EngineThread engine) {
        scaleDetector = new ScaleGestureDetector(context, this);
        this.engine = engine;
    }

    /**
     * Processes the touch event.
     * @param event The touch event.
     */
    public void onTouchEvent(MotionEvent event){
        // While disabled, events never reach the detector, so no pinch can begin.
        if (enabled) {
            scaleDetector.onTouchEvent(event);
        }
    }

    /**
     * Callback triggered on pinch
     * @param scaleDetector the {@link android.view.ScaleGestureDetector}
     */
    @Override
    public boolean onScale(ScaleGestureDetector scaleDetector) {
        // getScaleFactor gives the change since the previous event, so the product is the change
        // since onScaleBegin.
        scaleFactor *= this.scaleDetector.getScaleFactor();
        // The change is scaled by (baseZoom + 1) and the result is clamped to 0..1. Example:
        // baseZoom 0.2 and scaleFactor 1.5 give 0.2 + 1.2 * 0.5 = 0.8; scaleFactor 0.5 gives -0.4,
        // clamped to 0.
        float zoom = Math.max(0f, Math.min(1f, baseZoom + (baseZoom + 1f) * (scaleFactor - 1f)));
        engine.setZoom(zoom);
        return true;
    }

    /**
     * Callback triggered on pinch begin
     * @param scaleDetector the {@link android.view.ScaleGestureDetector}
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
        // Each pinch starts from the engine's current zoom, so zoom changes made elsewhere between
        // pinches are kept.
        baseZoom = engine.getZoomFactor();
        scaleFactor = 1f;
        return true;
    }

    /**
     * Callback triggered on pinch end
     * @param scaleDetector the {@link android.view.ScaleGestureDetector}
     */
    @Override
    public void onScaleEnd(ScaleGestureDetector scaleDetector) {
        // Nothing to do when the pinch ends.
    }

    /**
     * Sets whether pinch to zoom is enabled.
     * @param enabled A boolean value indicating if pinch to zoom is enabled or not.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
