package com.belritra.base.camera;

/**
 * Represents a push-based event that indicates a change occurred in the focus settings of the camera
 */
public class SbFocusEvent {
    /**
     * Whether the camera should lock on the focus setting
     */
    public boolean lockedFocus = false;
    /**
     * Whether a manual focus trigger should occur
     */
    public boolean triggered = false;
    /**
     * The focus mode that the camera should enter
     */
    public FocusMode mode = FocusMode.CONTINUOUS;
    /**
     * Whether the fixed focus distance should be kept
     */
    public boolean keepDistance = false;

    /**
     * The fixed focus distance, used with {@code FocusMode.FIXED_DISTANCE}
     */
    public float distance;
    /**
     * null means no focus region; forDistance always clears it.
     */
    public FocusRegion region = null;

    public boolean hasRegion() {
        return region != null;
    }

    /**
     * Only mode is compared, plus distance when the mode is FIXED_DISTANCE. Events differing only
     * in region, triggered, lockedFocus or keepDistance are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof SbFocusEvent)) {
            return false;
        }

        SbFocusEvent e = (SbFocusEvent) obj;
        if (e.mode != mode) {
            return false;
        } else if (mode == FocusMode.FIXED_DISTANCE && e.distance != distance) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Always throws, so instances cannot be used as keys or elements in hash-based
        // collections.
        throw new UnsupportedOperationException();
    }

    /**
     * Creates an SBFocusEvent that will cause the camera to focus on a specific region
     * @param region the region to focus on
     * @return a new instance of {@code SBFocusEvent} with the {@code region} set, and the mode set to CONTINUOUS
     */
    public static SbFocusEvent forRegion(FocusRegion region) {
        SbFocusEvent event = new SbFocusEvent();
        event.triggered = false;
        event.mode = FocusMode.CONTINUOUS;
        event.region = region;

        return event;
    }

    /**
     * Creates an SBFocusEvent for a fixed focus mode with the specified fixed distance
     * @param distance the fixed focus distance
     * @param keepDistance whether the distance should be kept
     * @return a new instance of {@code SBFocusEvent} with the supplied parameters applied
     */
    public static SbFocusEvent forDistance(float distance, boolean keepDistance) {
        SbFocusEvent event = new SbFocusEvent();
        event.distance = distance;
        event.mode = FocusMode.FIXED_DISTANCE;
        // Reset this property now that we have set a target focus distance
        event.region = null;
        event.triggered = false;
        event.keepDistance = keepDistance;

        return event;
    }

    /**
     * A camera-independent way of specifying the region of interest for a focusing operation
     * (in relative coordinates)
     */
    public static class FocusRegion {
        float x, y, height, width;

        public FocusRegion(float x, float y, float height, float width) {
            // x and y are clamped to [0, 0.9]: negative values become 0, values of 1 or more
            // become 0.9. Width and height are then trimmed so the region ends at or before 1.
            // Example: x = 1.2, width = 0.3 gives x = 0.9, width ≈ 0.1. Sizes are only ever
            // reduced, so negative sizes pass through.
            if (x < 0) {
                x = 0.0f;
            } else if (x >= 1.0) {
                x = 0.9f;
            }
            if (y < 0) {
                y = 0.0f;
            } else if (y >= 1.0) {
                y = 0.9f;
            }

            float newWidth = width;
            float newHeight = height;
            if (x + width > 1.0f) {
                newWidth = 1.0f - x;
            }

            if (y + height > 1.0f) {
                newHeight = 1.0f - y;
            }

            this.x = x;
            this.y = y;
            this.width = newWidth;
            this.height = newHeight;
        }

        /**
         * @param obj
         * @return true if this object is a region with the same properties
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof FocusRegion)) {
                return false;
            }

            FocusRegion otherRegion = (FocusRegion) obj;
            return otherRegion.getX() == getX() &&
                    otherRegion.getY() == getY() &&
                    otherRegion.getHeight() == getHeight() &&
                    otherRegion.getWidth() == getWidth();
        }

        public float getWidth() {
            return width;
        }

        public float getY() {
            return y;
        }

        public float getX() {
            return x;
        }

        public float getHeight() {
            return height;
        }
    }

    /**
     * This enum specifies the different supported focus modes that the camera hardware understands
     */
    public enum FocusMode {
        INFINITY,
        MACRO,
        AUTO,
        FIXED_DISTANCE,
        CONTINUOUS,
        OFF,
        IGNORE
    }
}
