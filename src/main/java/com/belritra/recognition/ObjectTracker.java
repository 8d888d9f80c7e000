/*
 * Tracks barcodes through a native object tracker whose single callback keeps static maps shared
 * by every ObjectTracker instance. Appear and update events build a TrackedBarcode, remember the
 * first recognized barcode per tracking id and set its tracked state. Predictions move a known
 * object's location and time, and a loss drops the id from all three maps. The callback methods
 * lock the callback object, and clearTrackedObjects, consumeNewObjectsFlag and getTrackedObjects
 * take the same lock, so callers never see a map in the middle of an update.
 */
package com.belritra.recognition;

import java.util.HashMap;
import java.util.Map;

public class ObjectTracker extends NativeObject {
    private static Map<Long, TrackedBarcode> trackedObjects = new HashMap<Long, TrackedBarcode>();
    private static Map<Long, Barcode> barcodesById = new HashMap<Long, Barcode>();
    private static Map<Long, Boolean> appearedFlags = new HashMap<Long, Boolean>();
    private static boolean hasNewObjects = false;

    private static NativeObjectTrackerCallback callback =
            new NativeObjectTrackerCallback() {
                private void processObject(long objectHandle) {
                    TrackedObject trackedObject = new TrackedObject(objectHandle);

                    if (trackedObject.getType() ==
                            TrackedObject.barcodeType) {
                        TrackedBarcode obj = new TrackedBarcode(trackedObject);

                        boolean recognized = obj.isRecognized();

                        // A recognized barcode is stored once per tracking id and raises
                        // hasNewObjects. An unrecognized one reuses the stored barcode, if any, to
                        // build its TrackedBarcode.
                        if (recognized) {
                            if (!barcodesById.containsKey(obj.getTrackingId())) {
                                barcodesById.put(obj.getTrackingId(), obj);
                                hasNewObjects = true;
                            }
                        } else {
                            Barcode recObj = barcodesById.get(obj.getTrackingId());
                            if (recObj != null) {
                                obj = new TrackedBarcode(trackedObject, recObj);
                            }
                        }

                        // The first sighting is untracked. While the stored flag is false, the
                        // state is the opposite of recognized and the flag follows recognized.
                        // Once the flag is true, the object stays tracked. Example: events
                        // unrecognized, unrecognized, recognized, recognized give false, true,
                        // false, true.
                        if (!appearedFlags.containsKey(obj.getTrackingId())) {
                            obj.setTracked(false);
                            appearedFlags.put(obj.getTrackingId(), recognized);
                        } else {
                            if (!appearedFlags.get(obj.getTrackingId())) {
                                obj.setTracked(recognized ? false : true);
                                appearedFlags.put(obj.getTrackingId(), recognized);
                            } else {
                                obj.setTracked(true);
                            }
                        }

                        trackedObjects.put(trackedObject.getId(), obj);
                    }
                }

                @Override
                public synchronized void onObjectAppeared(long objectHandle) {
                    processObject(objectHandle);
                }

                @Override
                public synchronized void onObjectLost(int type, int id) {
                    if (type == TrackedObject.barcodeType) {
                        // Long.valueOf makes the key match the map's Long keys, since an Integer
                        // key would never equal them.
                        trackedObjects.remove(Long.valueOf(id));
                        barcodesById.remove(Long.valueOf(id));
                        appearedFlags.remove(Long.valueOf(id));
                    }
                }

                @Override
                public synchronized void onObjectPredicted(int id,
                                                           long pquad, float timestamp) {
                    TrackedBarcode obj = trackedObjects.get(Long.valueOf(id));
                    if (obj != null) {
                        Quadrilateral q = new Quadrilateral(pquad);
                        obj.setLocation(q);
                        obj.setTimeSeconds(timestamp);
                    }
                }

                @Override
                public synchronized void onObjectUpdated(long objectHandle) {
                    processObject(objectHandle);
                }
            };

    public ObjectTracker(RecognitionContext context) {
        super(Native.sc_object_tracker_new(context.getHandle(), callback));
    }

    public void setEnabled(boolean enabled) {
        // The tracked map is cleared only when the requested state differs from the native one.
        if ((enabled ? 1 : 0) != Native.sc_object_tracker_is_enabled(handle)) {
            trackedObjects.clear();
        }
        Native.sc_object_tracker_set_enabled(handle, enabled ? 1 : 0);
    }

    public void clearTrackedObjects() {
        synchronized (callback) {
            trackedObjects.clear();
            barcodesById.clear();
            hasNewObjects = false;
        }
    }

    /**
     * Reads and resets the flag in one locked step, so a recognition arriving between the read and
     * the reset cannot be lost.
     */
    public boolean consumeNewObjectsFlag() {
        synchronized (callback) {
            boolean flag = hasNewObjects;
            hasNewObjects = false;
            return flag;
        }
    }

    /**
     * Returns a copy taken under the callback's lock, so the tracker callbacks cannot change the
     * map while a caller reads it.
     */
    public Map<Long, TrackedBarcode> getTrackedObjects() {
        synchronized (callback) {
            return new HashMap<Long, TrackedBarcode>(trackedObjects);
        }
    }

    /**
     * The native state is an int, with 1 meaning enabled.
     */
    public boolean isEnabled() {
        return Native.sc_object_tracker_is_enabled(handle) == 1;
    }

    @Override
    protected void release(long userData) {
        Native.sc_object_tracker_release(userData);
    }
}
