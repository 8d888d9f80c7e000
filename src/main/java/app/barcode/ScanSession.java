package app.barcode;

import com.belritra.recognition.a_2;
import com.belritra.recognition.k;

import java.util.List;
import java.util.Map;

/**
 * Tracked codes are keyed by Long; results are returned as a List.
 */
public interface ScanSession {

    public Map<Long, k> getTrackedCodes();

    public List<a_2> getResults();

    public void finish();

    public void reset();

    public void addFrame(k c);

    public void addResult(a_2 c);
}
