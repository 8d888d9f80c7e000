/*
 * Stand-in: the callback interface of the native recognition engine's object tracker, which can't
 * be had (see Native, the stand-in engine). ObjectTracker implements it; Native calls it while it
 * processes a frame.
 */
package com.belritra.recognition;

public interface NativeObjectTrackerCallback {
    void onObjectAppeared(long objectHandle);

    void onObjectLost(int type, int id);

    void onObjectPredicted(int id, long quadrilateralHandle, float timestampSeconds);

    void onObjectUpdated(long objectHandle);
}
