/*
 * Draws a colored outline for every barcode in the scan session's session codes and results on top
 * of the scan view. Each time a result arrives, setResultHandler posts a rebuild of the outline
 * list to the overlay's handler. A recognized code is outlined in green; otherwise its color comes
 * from the code's label index, or is red when no label can be read. onDraw then paints the list
 * through landscapeToViewMatrix, and handleFrameResult keeps the primary line switched off on
 * every frame.
 */
package com.belritra.barcodepicker.internal.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import app.barcode.ScanSettings;

import com.belritra.barcodepicker.internal.EngineThread;
import com.belritra.barcodepicker.internal.ScanSessionState;
import com.belritra.barcodepicker.internal.gui.shapes.QuadShape;
import com.belritra.base.camera.quirks.CameraQuirks;
import com.belritra.recognition.Barcode;
import com.belritra.recognition.Quadrilateral;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Scan overlay that draws the locations of the session codes and results, colored by their label.
 */
@SuppressLint("ViewConstructor")
public final class LocalizationOverlay extends ScanOverlayImpl {
    /**
     * Kept so that a QuadShape can be built for each outline.
     */
    private final Context context;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the overlay, and the rebuild in setResultHandler runs on that thread.
     */
    private Handler handler;
    /**
     * Cleared and refilled on every result callback; the initial capacity of 10 only sizes the
     * list and does not limit it.
     */
    private List<QuadShape> overlayItems;
    public LocalizationOverlay(Context context, EngineThread engineThread,
            CameraQuirks quirks, boolean visible, ScanSettings settings) {
        super(context, engineThread, quirks, visible, settings);
        this.context = context;
        handler = new Handler();
        overlayItems = new ArrayList<>(10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The matrix is applied between save and restore so that it affects only these outlines
        // and not anything drawn after this method.
        canvas.save();
        canvas.concat(landscapeToViewMatrix);
        for (QuadShape overlayItem : overlayItems) {
            overlayItem.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Runs the index through a separate polynomial for each channel, each reduced modulo 255, so
     * different labels get different colors; for labelIndex 1 the channels work out to 4, 32 and
     * 234.
     */
    private int colorForIndex(int labelIndex) {
        int rb = ((labelIndex + 1) * 234 - 243 + labelIndex * 34 * labelIndex) % 255;
        int gb = ((labelIndex + 7) * 216 - 34634 + (labelIndex + 223) * 7 * (labelIndex + 235)) % 255;
        int bb = ((labelIndex + 2) * 643 + 435 + (labelIndex + 53) * 20 * (labelIndex + 23)) % 255;
        return Color.rgb(rb, gb, bb);
    }

    @Override
    public void setResultHandler(final ScanSessionState sessionState) {
        super.setResultHandler(sessionState);
        // The list is cleared and refilled only inside the posted runnable, on the handler's
        // thread, not on the thread that called setResultHandler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                overlayItems.clear();
                Log.d("localization", "found " + sessionState.getSessionCodes().size() + " locations");
                for (Barcode code : sessionState.getSessionCodes()) {
                    QuadShape item = new QuadShape(context);
                    Quadrilateral location = code.getLocation();
                    Log.d("localization", "    " + location.topRight.toString());
                    item.setLocation(location);

                    // -4 is a value below zero, so if the reflective lookup fails the outline
                    // falls back to red.
                    int labelIndex = -4;
                    try {
                        // getLabel is looked up by reflection on the code's runtime class and made
                        // accessible; any failure, such as the method being absent, is printed and
                        // leaves labelIndex at -4.
                        Method fnGetLabelIndex = code.getClass().getDeclaredMethod("getLabel");
                        fnGetLabelIndex.setAccessible(true);
                        labelIndex = (Integer) fnGetLabelIndex.invoke(code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int color = android.graphics.Color.RED;
                    if (labelIndex >= 0) {
                        color = colorForIndex(labelIndex);
                    }

                    // Recognition takes priority over the label color, so a recognized code is
                    // always green.
                    if (code.isRecognized()) {
                        color = android.graphics.Color.GREEN;
                    }
                    item.setColor(color);
                    overlayItems.add(item);
                }

                // Results go through the same coloring steps as session codes and are added after
                // them, so a result is painted over a session code at the same place.
                for (Barcode code : sessionState.getResults()) {
                    QuadShape item = new QuadShape(context);
                    Quadrilateral location = code.getLocation();
                    item.setLocation(location);

                    int labelIndex = -4;
                    try {
                        Method fnGetLabelIndex = code.getClass().getDeclaredMethod("getLabel");
                        fnGetLabelIndex.setAccessible(true);
                        labelIndex = (Integer) fnGetLabelIndex.invoke(code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int color = android.graphics.Color.RED;
                    if (labelIndex >= 0) {
                        color = colorForIndex(labelIndex);
                    }

                    if (code.isRecognized()) {
                        color = android.graphics.Color.GREEN;
                    }
                    item.setColor(color);
                    overlayItems.add(item);
                }
                // Requests a redraw so that onDraw paints the new list.
                invalidate();
            }
        });
    }


    /**
     * The frame result itself is ignored; this runs on each handled frame only to switch the
     * primary line's drawing off.
     */
    @Override
    protected void handleFrameResult(FrameResult fr) {
        // The primary line is not drawn in this overlay.
        primaryLineView.setDrawEnabled(false);
    }
}
