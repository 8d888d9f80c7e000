package com.belritra.recognition;

/** A tracked Barcode object */
public final class TrackedBarcode extends Barcode
{
    /**
     * The tracking id is read once at construction and stays fixed for the life of this object.
     */
    private final long trackingId;
    private Quadrilateral location = null;
    private float timeSeconds = 0.f;
    private Barcode source = null;
    /**
     * A barcode counts as tracked from creation until setTracked(false) is called.
     */
    private boolean tracked = true;

    TrackedBarcode(TrackedObject trackedObject)
    {
        super(trackedObject);
        trackingId = trackedObject.getId();
    }

    void setLocation(Quadrilateral location)
    {
        this.location = location;
    }


    /** Get the recognized data of the barcode */
    @Override
    public String getData()
    {
        // When a source barcode was given, data, raw data, symbology and recognition state all
        // come from it instead of from the tracked object.
        if (source != null)
        {
            return source.getData();
        }
        return super.getData();
    }

    /** Get the recognized location of the barcode */
    @Override
    public Quadrilateral getLocation()
    {
        // The location always comes from the tracked object, even when a source is set. A location
        // passed to setLocation is seen only through getLocationOrDefault.
        return super.getLocation();
    }

    /** Get the recognized raw data of the barcode */
    @Override
    public byte[] getRawData()
    {
        if (source != null)
        {
            return source.getRawData();
        }
        return super.getRawData();
    }

    /** Get the symbology of the barcode */
    @Override
    public int getSymbology()
    {
        if (source != null)
        {
            return source.getSymbology();
        }
        return super.getSymbology();
    }

    /** Whether the barcode data is fully recognized. */
    @Override
    public boolean isRecognized()
    {
        if (source != null) {
            return source.isRecognized();
        }
        return super.isRecognized();
    }

    /** The stored time of this barcode, in milliseconds */
    public long getTimestampMillis()
    {
        // Seconds are converted to milliseconds, with the fraction dropped: 1.2345 s gives 1234
        // ms. The result is 0 until setTimeSeconds is called.
        return (long) (timeSeconds * 1000);
    }

    /**
     * Get the tracking id for this barcode, as reported by the tracked object it was created from.
     */
    public long getTrackingId()
    {
        return trackingId;
    }

    /** Get the location set on this barcode, or fall back on the recognized location */
    public Quadrilateral getLocationOrDefault()
    {
        if (location != null) return location;
        return getLocation();
    }

    /**
     * Returns true only if the tracked entity is currently tracked
     */
    public boolean isTracked()
    {
        return tracked;
    }

    /** Sets the time of this barcode, in seconds */
    void setTimeSeconds(float timestampSeconds)
    {
        this.timeSeconds = timestampSeconds;
    }

    void setTracked(boolean tracked) { this.tracked = tracked; }

    /**
     * If barcode is null, this behaves exactly like the single-argument constructor.
     */
    TrackedBarcode(TrackedObject trackedObject, Barcode barcode)
    {
        this(trackedObject);
        this.source = barcode;
    }
}
