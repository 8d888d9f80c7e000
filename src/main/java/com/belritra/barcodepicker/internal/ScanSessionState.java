/*
 * Holds per-session scan state behind the ScanSession interface, wrapping a BarcodeSession for
 * recognized codes and an ObjectTracker for tracked objects. Recognized and localized codes are
 * returned only when mode is 2; otherwise the lists are new and empty. Rejection works in steps:
 * resetRejections marks every current result as kept, addResult (allowed only while scanAllowed is
 * set) marks one rejected, and getUnrejectedCodes returns the kept ones and empties the map.
 * addFrame, allowed only while processAllowed is set, records tracking ids that hasNewTrackedCodes
 * compares against new recognitions.
 */
package com.belritra.barcodepicker.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.barcode.ScanSession;
import app.barcode.picker.tracking.TrackingListener;
import com.belritra.recognition.Barcode;
import com.belritra.recognition.BarcodeSession;
import com.belritra.recognition.ObjectTracker;
import com.belritra.recognition.TrackedBarcode;

public class ScanSessionState implements ScanSession {
    /**
     * Maps each candidate code to true once rejected and to false while kept; emptied by
     * getUnrejectedCodes.
     */
    private final HashMap<Barcode, Boolean> rejectedCodes;
    private final Set<Long> trackedIds;
    private boolean processing = false;
    private boolean scanned = false;
    private int rotation = 90;
    private TrackingListener listener = null;
    private int mode;
    private boolean scanAllowed = false;
    private boolean processAllowed = false;
    private int viewfinderWidth, viewfinderHeight;
    private BarcodeSession recognitionContext;
    private ObjectTracker scanSession;
    /**
     * Size of trackedIds at the last hasNewTrackedCodes check that saw growth; reset to 0 by
     * reset2.
     */
    private int lastTrackedCount = 0;

    public ScanSessionState(BarcodeSession recognitionContext, ObjectTracker scanSession) {
        this.recognitionContext = recognitionContext;
        this.scanSession = scanSession;

        rejectedCodes = new HashMap<Barcode, Boolean>();
        trackedIds = new HashSet<Long>();
        // Runs clearFlags and reset2, so the constructor already clears the tracker and
        // recognition context it was given.
        init();
    }

    public void setViewfinderSize(int width, int height) {
        this.viewfinderWidth = width;
        this.viewfinderHeight = height;
    }

    public void setRecognitionEnabled(boolean enabled) {
        scanSession.setEnabled(enabled);
    }

    @Override
    public Map<Long, TrackedBarcode> getTrackedCodes() {
        return scanSession.getTrackedObjects();
    }

    @Override
    public void finish() {
        processing = true;
    }

    public void reset2() {
        clearTracker();
        recognitionContext.clear();
        trackedIds.clear();
        lastTrackedCount = 0;
    }

    public boolean hasNewTrackedCodes() {
        // The tracker's flag is consumed on every call, even when the check below overrides the
        // result.
        boolean result = scanSession.consumeNewObjectsFlag();

        if (getTrackedIds().size() > lastTrackedCount) {
            // Example: lastTrackedCount 2 and 5 tracked ids give growth 3; 4 newly recognized
            // codes yield true, 3 yield false, and lastTrackedCount becomes 5.
            result = recognitionContext.getNewlyRecognizedCodes().size() > getTrackedIds().size() - lastTrackedCount;
            lastTrackedCount = getTrackedIds().size();
        }
        return result;
    }

    public List<Barcode> getUnrejectedCodes() {
        List<Barcode> unrejected = new ArrayList<Barcode>();

        for (Map.Entry<Barcode, Boolean> candidate : rejectedCodes.entrySet()) {
            if (candidate.getValue() == false) {
                unrejected.add(candidate.getKey());
            }
        }
        rejectedCodes.clear();
        return unrejected;
    }

    public Set<Long> getTrackedIds() {
        // A copy, so callers cannot change the stored ids.
        return new HashSet<Long>(trackedIds);
    }

    public List<Barcode> getSessionCodes() {
        // mode starts at 0 as an int field, so this and getResults return empty lists until
        // setMode(2).
        if (mode == 2) {
            return recognitionContext.getNewlyLocalizedCodes();
        } else {
            return new ArrayList<Barcode>();
        }
    }

    public TrackingListener getListener() {
        return listener;
    }

    public int getViewfinderHeight() {
        return viewfinderHeight;
    }

    public int getViewfinderWidth() {
        return viewfinderWidth;
    }

    public int getRotation() {
        return rotation;
    }

    public boolean hasCodes() {
        return getResults().isEmpty() == false;
    }

    public boolean isScanning() {
        return scanned;
    }

    public boolean isProcessing() {
        return processing;
    }

    public boolean hasNewFrame() {
        return scanSession.isEnabled();
    }

    public void clearTracker() {
        scanSession.clearTrackedObjects();
    }

    public void resetRejections() {
        // Without this step the map holds no kept entries, and getUnrejectedCodes returns an empty
        // list.
        for (Barcode c : getResults()) {
            rejectedCodes.put(c, false);
        }
    }

    public void init() {
        clearFlags();
        reset2();
    }

    public void clearFlags() {
        scanned = false;
        processing = false;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    protected void setProcessAllowed(boolean processAllowed) {
        this.processAllowed = processAllowed;
    }

    protected void setScanAllowed(boolean scanAllowed) {
        this.scanAllowed = scanAllowed;
    }

    @Override
    public List<Barcode> getResults() {
        // mode 2 is the "code" scan mode
        if (mode == 2) {
            return recognitionContext.getNewlyRecognizedCodes();
        } else {
            return new ArrayList<Barcode>();
        }
    }

    @Override
    public void addResult(Barcode code) {
        if (scanAllowed == false) {
            throw new IllegalStateException("Rejecting codes is only allowed in the didScan callback");
        }

        // A code not put in by resetRejections is still stored, as rejected.
        rejectedCodes.put(code, true);
    }

    @Override
    public void addFrame(TrackedBarcode trackedBarcode) {
        if (processAllowed == false) {
            throw new IllegalStateException("Rejecting tracked codes is only allowed in the didProcess callback");
        }
        trackedIds.add(trackedBarcode.getTrackingId());
    }

    @Override
    public void reset() {
        // Sets the flag that isScanning reports; clearFlags sets it back to false.
        scanned = true;
    }

    public void setListener(TrackingListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
