/*
 * Contract for a scan's state: tracked codes keyed by a long identifier, a result list, per-frame
 * and result additions, and finish and reset.
 */
package app.barcode;

import com.belritra.recognition.Barcode;
import com.belritra.recognition.TrackedBarcode;

import java.util.List;
import java.util.Map;

public interface ScanSession {

    public Map<Long, TrackedBarcode> getTrackedCodes();

    public List<Barcode> getResults();

    public void finish();

    public void reset();

    public void addFrame(TrackedBarcode c);

    public void addResult(Barcode c);
}
