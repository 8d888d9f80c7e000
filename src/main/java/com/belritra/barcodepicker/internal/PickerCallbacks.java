/*
 * Listener a picker uses to report readiness, recognition context errors, changed code sets,
 * integer state changes, a newly set session, new settings and stopping.
 */
package com.belritra.barcodepicker.internal;

import com.belritra.recognition.ContextStatusException;

import java.util.Set;

import app.barcode.ScanSession;
import app.barcode.ScanSettings;

public interface PickerCallbacks {

    public void onReady();

    public void onContextError(ContextStatusException error);

    public void onCodesChanged(Set<Integer> codes);

    public void onStateChanged(int state);

    public void onResultHandlerSet(ScanSession handler);

    public void onSettingsChanged(ScanSettings settings);

    public void onStopped();
}
