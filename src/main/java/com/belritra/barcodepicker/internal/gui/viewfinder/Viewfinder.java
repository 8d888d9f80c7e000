/*
 * Base class that turns relative viewfinder rectangles into a pixel rectangle and draws a
 * background renderer plus subclass content into it. The constructor stores its fields, chooses
 * the renderer by mode, creates the color map, then calls the overridable init to apply defaults,
 * and finally copies visibility, highlight and rectangle state from a previous viewfinder so
 * swapping subclasses keeps those settings. Until setSize gets the view size, width and height are
 * 0 and the rectangle is empty. draw is the single drawing entry point; subclasses supply
 * drawContent.
 */
package com.belritra.barcodepicker.internal.gui.viewfinder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import app.barcode.common.util.DisplayUtils;
import com.belritra.base.camera.SbICamera;

import com.belritra.barcodepicker.internal.gui.ScanOverlayImpl;
import com.belritra.barcodepicker.internal.gui.background.CompactRenderer;
import com.belritra.barcodepicker.internal.gui.background.StandardRenderer;
import com.belritra.barcodepicker.internal.gui.background.ViewfinderRenderer;

import java.util.HashMap;
import java.util.Map;

/** This class controls the centered rectangle that spans the viewfinder and the background. */
public abstract class Viewfinder {
    /**
     * Fractions of the view width and height, chosen by display rotation in getViewfinderRect.
     */
    private RectF landscapeViewfinder, portraitViewfinder;
    private int width;
    private int height;
    private int padding;
    private final Context context;
    private boolean contentVisible, highlighted, backgroundEnabled = true;
    private final Map<ScanOverlayImpl.HighlightingState, Integer> highlightColors;
    private final boolean flipped;

    protected ViewfinderRenderer background;

    public Viewfinder(Context context, boolean isFlipped, Viewfinder currentViewfinder, int mode) {
        this.context = context;
        // flipped is set before setStyle so StandardRenderer receives it, and the map exists
        // before init because subclass overrides called from init already write colors.
        this.flipped = isFlipped;
        setStyle(mode);
        this.highlightColors = new HashMap<>();
        this.init();
        if(currentViewfinder != null) {
            currentViewfinder.copyStateTo(this);
        }
    }

    private void resetViewfinderRects() {
        // Landscape spans 5% to 95% of the width and portrait 20% to 80%; both cover 30% to 70% of
        // the height.
        this.landscapeViewfinder = new RectF(0.050000012f, 0.3f, 0.95f, 0.7f);
        this.portraitViewfinder = new RectF(0.19999999f, 0.3f, 0.8f, 0.7f);
    }

    protected int dpToPx(int dp) {
        //use the locally cached context
        return DisplayUtils.dpToPx(this.context, dp);
    }

    protected boolean isHighlighted() {
        return this.highlighted;
    }

    protected boolean isFlipped() {
        return this.flipped;
    }

    public void setContentVisible(boolean visible) {
        this.contentVisible = visible;
    }

    public void setBackgroundEnabled(boolean enabled) {
        backgroundEnabled = enabled;
    }

    public void setStyle(int mode) {
        switch(mode) {
            case 2:
            case 3:
            case 4:
                // Modes 2, 3 and 4 share the compact renderer, built with true whatever flipped
                // is; every other mode gets the standard one.
                background = new CompactRenderer(this.context, true);
                break;
            default:
                background = new StandardRenderer(this.context, this.flipped);
                break;
        }

    }

    public boolean shouldRoundCorners() {
        return backgroundEnabled && !flipped;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    protected Rect getViewfinderRect() {
        // Rotation 0 or 180 counts as portrait.
        boolean isPortrait = SbICamera.getDisplayRotation(this.context) == 0 || SbICamera.getDisplayRotation(this.context) == 180;
        RectF usedViewfinder = isPortrait ? portraitViewfinder : landscapeViewfinder;
        boolean didReset = false;
        // Left below 0.005 or right above 0.995, or else top below 0.03 or bottom above 0.97,
        // resets both rectangles, discarding custom values for the other orientation too.
        if(usedViewfinder.left < 0.005f || usedViewfinder.right > 0.995) {
            Log.e("BelritraBarcodeScanner", "The viewfinder can't extend past the picker's view on either side of the x axis - resetting to defaults");
            didReset = true;
        } else if(usedViewfinder.top < 0.03f || usedViewfinder.bottom > 0.97f) {
            Log.e("BelritraBarcodeScanner", "The viewfinder can't extend past the picker's view on either side of the y axis - resetting to defaults\"");
            didReset = true;
        }
        if(didReset) {
            Log.e("BelritraBarcodeScanner", "Check your settings for the scanningHotSpot and viewfinder size and adjust them to fit within the picker's view.");
            this.resetViewfinderRects();
            usedViewfinder = isPortrait ? this.portraitViewfinder : this.landscapeViewfinder;
        }

        // Fractions are scaled and truncated; e.g. the default portrait rect on a 1000x2000 view
        // gives Rect(200, 600, 800, 1400).
        int left = (int)(usedViewfinder.left * width);
        int top = (int)(usedViewfinder.top * height);
        int right = (int)(usedViewfinder.right * width);
        int bottom = (int)(usedViewfinder.bottom * height);
        return new Rect(left, top, right, bottom);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getPadding() {
        return this.padding;
    }

    public int getHighlightColor(ScanOverlayImpl.HighlightingState highlightingState) {
        // init fills DEFAULT and RECOGNIZED; for a state with no entry, get returns null and
        // unboxing it throws NullPointerException.
        return this.highlightColors.get(highlightingState);
    }

    public void init() {
        this.setSize(0, 0);
        this.resetViewfinderRects();
        this.setContentVisible(true);
        this.setPadding(10);
        this.setStrokeWidth(1);
        this.setHighlighted(false);
        // setHighlightColors only merges, so the map is cleared first to drop colors left from
        // earlier calls.
        this.highlightColors.clear();
        Map<ScanOverlayImpl.HighlightingState, Integer> highlighting = new HashMap<>();
        highlighting.put(ScanOverlayImpl.HighlightingState.DEFAULT, Color.WHITE);
        highlighting.put(ScanOverlayImpl.HighlightingState.RECOGNIZED, Color.rgb(57, 192, 204));
        this.setHighlightColors(highlighting);
    }

    public final void draw(Canvas canvas) {
        Rect rect = getViewfinderRect();
        // Draw background as long as it's enabled.
        if(backgroundEnabled) {
            this.background.draw(context, canvas, width, height, rect);
        }
        // Content is only drawn when visible
        if(!contentVisible) {
            return;
        }
        this.drawContent(context, canvas, rect);
    }

    abstract void drawContent(Context context, Canvas canvas, Rect viewfinderRect);
    public void setStrokeWidth(int strokeWidth) {
        this.dpToPx(strokeWidth);
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    //This copies the state that is not instance specified
    private void copyStateTo(Viewfinder viewfinder) {
        // The rectangles are handed over by reference, so both viewfinders then share the same
        // RectF objects; padding, size, style, background flag and stroke width are not carried
        // over.
        viewfinder.setContentVisible(this.contentVisible);
        viewfinder.setHighlightColors(this.highlightColors);
        viewfinder.setLandscapeViewfinder(this.landscapeViewfinder);
        viewfinder.setPortraitViewfinder(this.portraitViewfinder);
        viewfinder.setHighlighted(this.highlighted);
    }

    public void setHighlightColors(
            Map<ScanOverlayImpl.HighlightingState, Integer> highlightColors) {
        // States missing from the argument keep their previous colors.
        this.highlightColors.putAll(highlightColors);
    }

    public void setLandscapeViewfinder(RectF landscapeViewfinder) {
        this.landscapeViewfinder = landscapeViewfinder;
    }


    public void setPortraitViewfinder(RectF portraitViewfinder) {
        this.portraitViewfinder = portraitViewfinder;
    }

    public RectF getLandscapeViewfinder() {
        return landscapeViewfinder;
    }

    public RectF getPortraitViewfinder() {
        return portraitViewfinder;
    }
}
