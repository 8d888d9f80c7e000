/*
 * Holds per-frame camera settings and state as a mutable record, filled field by field through
 * setters and duplicated with the copy constructor. Boxed fields stay null until a setter supplies
 * a value. frameCount, exposureTime, focusState and focusLocked start with non-null defaults
 * instead.
 */
package com.belritra.base.camera.capturedImage;

public class ImageMetadata {
    /**
     * Null here means no setter has run for this field. Only focusDistance and exposureBias have
     * getters in this class.
     */
    private Long timestamp = null;
    private Boolean torchOn = null;
    private Float zoom = null;
    private Float exposureBias = null;
    private String sceneMode = null;
    private Integer iso = null;
    private Integer whiteBalance = null;
    private Float focalLength = null;
    private Double longitude = null;
    private Double latitude = null;
    private long frameCount = 0;
    private long exposureTime = 0;
    /**
     * Starts as INACTIVE rather than null, so a new instance has a focus state before any setter
     * runs.
     */
    private FocusState focusState = FocusState.INACTIVE;
    private boolean focusLocked = false;
    private Float aperture = null;
    private Float focusDistance = null;
    private String focusDistanceUnit = null;
    /**
     * Seconds, as the camera2 capture result reports them; exposureTime above is set by the
     * engine thread instead.
     */
    private Double exposureTimeSeconds = null;
    private Double rollingShutterSkew = null;

    public ImageMetadata() {
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setFrameCount(long frameCount) {
        this.frameCount = frameCount;
    }

    public void setFocalLength(Float focalLength) {
        this.focalLength = focalLength;
    }

    /**
     * Both overloads share a name, so Java picks one by argument type. A long or int argument
     * lands in exposureTime. A Double, or a primitive double such as 0.02 (boxed because no
     * widening path reaches long), lands in exposureTimeSeconds. The two values are stored
     * separately and never converted into each other.
     */
    public void setExposureTime(long exposureTime) {
        this.exposureTime = exposureTime;
    }

    public void setExposureTime(Double seconds) {
        this.exposureTimeSeconds = seconds;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setRollingShutterSkew(Double seconds) {
        this.rollingShutterSkew = seconds;
    }

    public void setAperture(Float aperture) {
        this.aperture = aperture;
    }

    public void setFocusDistance(Float focusDistance) {
        this.focusDistance = focusDistance;
    }

    public Float getFocusDistance() {
        return focusDistance;
    }

    public void setFocusDistanceUnit(String unit) {
        this.focusDistanceUnit = unit;
    }

    public void setZoom(Float zoom) {
        this.zoom = zoom;
    }

    public void setFocusState(FocusState focusState) {
        this.focusState = focusState;
    }

    public void setIso(Integer iso) {
        this.iso = iso;
    }

    public void setFocusLocked(boolean focusLocked) {
        this.focusLocked = focusLocked;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setExposureBias(Float exposureBias) {
        this.exposureBias = exposureBias;
    }

    public Float getExposureBias() {
        return exposureBias;
    }

    public void setSceneMode(String sceneMode) {
        this.sceneMode = sceneMode;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setTorchOn(Boolean torchOn) {
        this.torchOn = torchOn;
    }

    public void setWhiteBalance(Integer whiteBalance) {
        this.whiteBalance = whiteBalance;
    }

    public enum FocusState {
        INACTIVE,
        ACTIVE_SCAN,
        FOCUSED_LOCKED,
        NOT_FOCUSED_LOCKED,
        FOCUS_DISTANCE_APPLIED,
        MISSING_CAMERA_SUPPORT
    }


    /**
     * Copy constructor
     *
     * @param other
     *            The metadata to be copied.
     */
    public ImageMetadata(ImageMetadata other) {
        // Copies all nineteen fields. Each one is a primitive, a boxed number, a String or an
        // enum, and setters replace references rather than mutate them, so later setter calls on
        // either instance leave the other unchanged. A field added to the class needs its own line
        // here, or copies keep its default value.
        timestamp = other.timestamp;
        frameCount = other.frameCount;
        exposureTime = other.exposureTime;
        torchOn = other.torchOn;
        zoom = other.zoom;
        exposureBias = other.exposureBias;
        sceneMode = other.sceneMode;
        iso = other.iso;
        whiteBalance = other.whiteBalance;
        focalLength = other.focalLength;
        longitude = other.longitude;
        latitude = other.latitude;
        focusState = other.focusState;
        focusLocked = other.focusLocked;
        aperture = other.aperture;
        focusDistance = other.focusDistance;
        focusDistanceUnit = other.focusDistanceUnit;
        exposureTimeSeconds = other.exposureTimeSeconds;
        rollingShutterSkew = other.rollingShutterSkew;
    }

}
