/*
 * Variant of ShapeOverlay that uses its own three state colors and moves tracked outlines straight
 * to each new location instead of animating them. Each tracking update drops shapes whose ids have
 * disappeared, creates shapes for new ids and applies the state that stateFor returns.
 */
package com.belritra.barcodepicker.internal.gui.shapes;

import android.content.Context;
import android.view.View;

import com.belritra.recognition.TrackedBarcode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnimatedShapeOverlay extends ShapeOverlay {

    /**
     * Replaces the parent's colors for states 0, 1 and 2; setColors can still override them later.
     */
    public AnimatedShapeOverlay(Context context, View parent, boolean animationsDisabled) {
        super(context, parent, animationsDisabled);
        stateColors.put(0, 0xbfffff00);
        stateColors.put(1, 0xbfff0000);
        stateColors.put(2, 0xbf0000ff);
    }

    @Override
    public synchronized void updateTracking(final Map<Long, TrackedBarcode> trackedCodes,
            final Set<Long> stillTracking) {
        if (!isVisible()) {
            return;
        }

        // The lock covers only the visibility check and the post; the map changes run later on the
        // main looper, outside the lock.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Set<Long> trackingIds = new HashSet<Long>(trackedCodes.keySet());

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
                        // getLocationOrDefault is used both here and for the update below.
                        shape = new TrackedShape(tracked.getLocationOrDefault());
                        trackedShapes.put(trackingId, shape);
                    }
                    int state = stateFor(tracked, stillTracking);
                    // update sets the location at once, so no corner animators are created in this
                    // overlay.
                    shape.update(tracked.getLocationOrDefault(), state);
                }
            }

        });
    }

    @Override
    public synchronized void setVisible(boolean visible) {
        super.setVisible(visible);
        // A hidden overlay discards every shape, so the next visible update recreates them.
        if (!visible) {
            trackedShapes.clear();
        }
    }
}
