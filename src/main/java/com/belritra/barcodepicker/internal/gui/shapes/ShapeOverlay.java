/*
 * Keeps one outline per tracked barcode and draws the outlines grouped by tracking state. onFrame
 * copies the session's tracked codes and still-tracked ids and passes them to updateTracking,
 * which posts the changes to the main looper. There, shapes for ids no longer present are removed,
 * new ids get a TrackedShape, and each shape gets a state from stateFor and a new location. When
 * tracking is active and animations are allowed, TrackedShape moves each corner coordinate with
 * its own spring animation instead of jumping. drawShape paints the shapes only while the overlay
 * is visible, and hiding the overlay discards them all.
 */
package com.belritra.barcodepicker.internal.gui.shapes;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.belritra.barcodepicker.internal.FrameListener;
import com.belritra.barcodepicker.internal.ScanSessionState;
import com.belritra.base.camera.capturedImage.ImageBuffer;
import com.belritra.base.camera.capturedImage.ImageMetadata;
import com.belritra.recognition.Quadrilateral;
import com.belritra.recognition.TrackedBarcode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShapeOverlay extends BaseShape implements FrameListener {
    /**
     * When true, updateAnimated always jumps straight to the new location.
     */
    private final boolean animationsDisabled;
    /**
     * Maps a state (0, 1 or 2, as returned by stateFor) to an ARGB color; by default states 0 and
     * 1 share the same color.
     */
    protected final Map<Integer, Integer> stateColors;
    /**
     * Keyed by tracking id; entries change inside the runnables posted to mainHandler, and
     * setVisible(false) clears them all.
     */
    final protected Map<Long, TrackedShape> trackedShapes;
    /**
     * Bound to the main looper, so tracking updates are applied on the main thread whatever thread
     * delivers the frames.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ShapeOverlay(Context context, View parent, boolean animationsDisabled) {
        super(context);
        this.animationsDisabled = animationsDisabled;
        trackedShapes = new HashMap<Long, TrackedShape>();
        stateColors = new HashMap<Integer, Integer>();
        stateColors.put(0, 0xbf39ff90);
        stateColors.put(1, 0xbf39ff90);
        stateColors.put(2, 0xbfc5c0c0);
    }

    @Override
    protected void drawShape(Canvas canvas) {
        // States are drawn in the order 0, 2, 1, so outlines in state 1 are painted over the
        // others where they overlap.
        if (isVisible()) {
            drawShapesWithState(canvas, 0);
            drawShapesWithState(canvas, 2);
            drawShapesWithState(canvas, 1);
        }
    }

    @Override
    public void onFrame(ImageBuffer buffer, ImageMetadata metadata, ScanSessionState session) {
        // Copies are made because the collections are read later in a posted runnable, after the
        // session may have changed.
        updateTracking(new HashMap<Long, TrackedBarcode>(session.getTrackedCodes()),
                new HashSet<Long>(session.getTrackedIds()));
    }

    /**
     * Returns at once while hidden, so no shapes are created or updated until setVisible(true).
     */
    public synchronized void updateTracking(final Map<Long, TrackedBarcode> trackedCodes,
            final Set<Long> stillTracking) {
        if (!isVisible()) {
            return;
        }

        // The lock covers only the check and the post; the runnable itself runs later on the main
        // looper without the lock.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Set<Long> trackingIds = new HashSet<Long>(trackedCodes.keySet());

                // Iterates over a copy of the keys so that entries can be removed from
                // trackedShapes during the loop.
                List<Long> knownIds = new ArrayList<Long>(trackedShapes.keySet());
                for (Long existingKey : knownIds) {
                    if (!trackingIds.contains(existingKey)) {
                        trackedShapes.remove(existingKey);
                    }
                }

                for (Long trackingId : trackingIds) {
                    TrackedBarcode tracked = trackedCodes.get(trackingId);
                    TrackedShape shape;
                    if (trackedShapes.containsKey(trackingId)) {
                        shape = trackedShapes.get(trackingId);
                    } else {
                        // A new shape starts at the code's current location, and its corner
                        // animators, once created, start from there.
                        shape = new TrackedShape(tracked.getLocation());
                        trackedShapes.put(trackingId, shape);
                    }
                    int state = stateFor(tracked, stillTracking);
                    // isTracked is passed on so that codes which are not tracked jump to their
                    // location instead of animating.
                    shape.updateAnimated(tracked.getLocationOrDefault(), state, tracked.isTracked());
                }
            }
        });
    }

    /**
     * A code whose id is in stillTrackedIds maps to 2; otherwise a tracked code maps to 1 and any
     * other code to 0. For example, a tracked code whose id is not in the set gets 1.
     */
    protected int stateFor(TrackedBarcode code, Set<Long> stillTrackedIds) {
        return stillTrackedIds.contains(code.getTrackingId()) ?
                2 : (code.isTracked() ? 1 : 0);
    }

    @Override
    public synchronized void setVisible(boolean visible) {
        super.setVisible(visible);
        // Clearing when hidden discards the shapes together with their animators, and the next
        // visible update recreates them from scratch.
        if (!visible) {
            trackedShapes.clear();
        }
    }

    public void setColors(Map<Integer, Integer> colors) {
        // Merges by key, so only the states present in colors are replaced and the others keep
        // their current color.
        stateColors.putAll(colors);
    }

    protected void drawShapesWithState(Canvas canvas, int state) {
        // Called once per state, so every shape is checked in each of the three passes but drawn
        // in only one of them.
        for (Long trackingId : trackedShapes.keySet()) {
            TrackedShape shape = trackedShapes.get(trackingId);
            if (shape.state == state) {
                shape.getShape().draw(canvas);
            }
        }
    }

    /**
     * Pairs a FillableQuadShape with its state and the eight spring animations that move its
     * corners.
     */
    protected class TrackedShape {
        private final FillableQuadShape shape;
        /**
         * Once this is nonzero it never goes back to 0; see applyState.
         */
        private int state = 0;
        private SpringAnimation topLeftX = null;
        private SpringAnimation topLeftY = null;
        private SpringAnimation topRightX = null;
        private SpringAnimation topRightY = null;
        private SpringAnimation bottomLeftX = null;
        private SpringAnimation bottomLeftY = null;
        private SpringAnimation bottomRightX = null;
        private SpringAnimation bottomRightY = null;

        /**
         * The shape keeps the Quadrilateral that is passed in, and the corner animators later
         * write into that same object.
         */
        public TrackedShape(Quadrilateral location) {
            this.shape = new FillableQuadShape(context);
            this.shape.setLocation(location);
        }

        // Corner animators are created lazily on the first animated update.
        private void createCornerAnimators() {
            // Each animator reads one coordinate from shape.location and writes it back truncated
            // to int, so 12.7 becomes 12, then calls setLocation so QuadShape rebuilds its path.
            // setStartValue seeds the spring with the current value, and each field is built only
            // while it is still null.
            if (topLeftX == null) {
                topLeftX = new SpringAnimation(shape, new FloatPropertyCompat<FillableQuadShape>("location") {
                    @Override
                    public float getValue(FillableQuadShape shape) {
                        return shape.location.topLeft.x;
                    }

                    @Override
                    public void setValue(FillableQuadShape shape, float value) {
                        Quadrilateral loc = shape.location;
                        loc.topLeft.set((int) value, loc.topLeft.y);
                        shape.setLocation(loc);
                    }
                });
                topLeftX.setStartValue(shape.location.topLeft.x);
            }
            if (topLeftY == null) {
                topLeftY = new SpringAnimation(shape, new FloatPropertyCompat<FillableQuadShape>("location") {
                    @Override
                    public float getValue(FillableQuadShape shape) {
                        return shape.location.topLeft.y;
                    }

                    @Override
                    public void setValue(FillableQuadShape shape, float value) {
                        Quadrilateral loc = shape.location;
                        loc.topLeft.set(loc.topLeft.x, (int) value);
                        shape.setLocation(loc);
                    }
                });
                topLeftY.setStartValue(shape.location.topLeft.y);
            }
            if (topRightX == null) {
                topRightX = new SpringAnimation(shape, new FloatPropertyCompat<FillableQuadShape>("location") {
                    @Override
                    public float getValue(FillableQuadShape shape) {
                        return shape.location.topRight.x;
                    }

                    @Override
                    public void setValue(FillableQuadShape shape, float value) {
                        Quadrilateral loc = shape.location;
                        loc.topRight.set((int) value, loc.topRight.y);
                        shape.setLocation(loc);
                    }
                });
                topRightX.setStartValue(shape.location.topRight.x);
            }
            if (topRightY == null) {
                topRightY = new SpringAnimation(shape, new FloatPropertyCompat<FillableQuadShape>("location") {
                    @Override
                    public float getValue(FillableQuadShape shape) {
                        return shape.location.topRight.y;
                    }

                    @Override
                    public void setValue(FillableQuadShape shape, float value) {
                        Quadrilateral loc = shape.location;
                        loc.topRight.set(loc.topRight.x, (int) value);
                        shape.setLocation(loc);
                    }
                });
                topRightY.setStartValue(shape.location.topRight.y);
            }
            if (bottomLeftX == null) {
                bottomLeftX = new SpringAnimation(shape, new FloatPropertyCompat<FillableQuadShape>("location") {
                    @Override
                    public float getValue(FillableQuadShape shape) {
                        return shape.location.bottomLeft.x;
                    }

                    @Override
                    public void setValue(FillableQuadShape shape, float value) {
                        Quadrilateral loc = shape.location;
                        loc.bottomLeft.set((int) value, loc.bottomLeft.y);
                        shape.setLocation(loc);
                    }
                });
                bottomLeftX.setStartValue(shape.location.bottomLeft.x);
            }
            if (bottomLeftY == null) {
                bottomLeftY = new SpringAnimation(shape, new FloatPropertyCompat<FillableQuadShape>("location") {
                    @Override
                    public float getValue(FillableQuadShape shape) {
                        return shape.location.bottomLeft.y;
                    }

                    @Override
                    public void setValue(FillableQuadShape shape, float value) {
                        Quadrilateral loc = shape.location;
                        loc.bottomLeft.set(loc.bottomLeft.x, (int) value);
                        shape.setLocation(loc);
                    }
                });
                bottomLeftY.setStartValue(shape.location.bottomLeft.y);
            }

            if (bottomRightX == null) {
                bottomRightX = new SpringAnimation(shape, new FloatPropertyCompat<FillableQuadShape>("location") {
                    @Override
                    public float getValue(FillableQuadShape shape) {
                        return shape.location.bottomRight.x;
                    }

                    @Override
                    public void setValue(FillableQuadShape shape, float value) {
                        Quadrilateral loc = shape.location;
                        loc.bottomRight.set((int) value, loc.bottomRight.y);
                        shape.setLocation(loc);
                    }
                });
                bottomRightX.setStartValue(shape.location.bottomRight.x);
            }
            if (bottomRightY == null) {
                bottomRightY = new SpringAnimation(shape, new FloatPropertyCompat<FillableQuadShape>("location") {
                    @Override
                    public float getValue(FillableQuadShape shape) {
                        return shape.location.bottomRight.y;
                    }

                    @Override
                    public void setValue(FillableQuadShape shape, float value) {
                        Quadrilateral loc = shape.location;
                        loc.bottomRight.set(loc.bottomRight.x, (int) value);
                        shape.setLocation(loc);
                    }
                });
                bottomRightY.setStartValue(shape.location.bottomRight.y);
            }
        }

        /**
         * Jumps to the new location without animation; AnimatedShapeOverlay uses this method.
         */
        public synchronized void update(Quadrilateral location, int state) {
            applyState(state);
            shape.setLocation(location);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public synchronized void updateAnimated(Quadrilateral location, int state, boolean trackingActive) {
            applyState(state);
            if (trackingActive && !animationsDisabled) {
                createCornerAnimators();
                updateCorners(location);
            } else {
                shape.setLocation(location);
            }
        }

        private void applyState(int aState) {
            // The stored state only moves away from 0, never back to it: a shape in state 2 that
            // is updated with 0 keeps state 2 and its fill, so it is still drawn in the state-2
            // pass.
            if (state == 0 || aState != 0) {
                state = aState;
            }
            // The color follows the incoming state, not the stored one, so in that example the
            // shape takes state 0's color while staying filled; aState needs an entry in
            // stateColors, because a missing key gives null, which throws when unboxed to int.
            shape.setColor(stateColors.get(aState));
            shape.setFilled(state);
        }

        public FillableQuadShape getShape() {
            return shape;
        }

        /**
         * animateToFinalPosition retargets each spring, and a spring that is already moving
         * continues from where it is toward the new target; createCornerAnimators must have run
         * first.
         */
        private void updateCorners(Quadrilateral location) {
            topLeftX.animateToFinalPosition(location.topLeft.x);
            topLeftY.animateToFinalPosition(location.topLeft.y);
            topRightX.animateToFinalPosition(location.topRight.x);
            topRightY.animateToFinalPosition(location.topRight.y);
            bottomLeftX.animateToFinalPosition(location.bottomLeft.x);
            bottomLeftY.animateToFinalPosition(location.bottomLeft.y);
            bottomRightX.animateToFinalPosition(location.bottomRight.x);
            bottomRightY.animateToFinalPosition(location.bottomRight.y);
        }
    }
}
