/*
 * Keeps a set of listeners without holding them strongly, so a listener stops appearing once it is
 * garbage-collected. toList hands out snapshot lists for iteration.
 */
package app.barcode;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class WeakListenerSet<L> {
    private WeakHashMap<L, Boolean> listeners;

    public WeakListenerSet()
    {
        listeners = new WeakHashMap<L, Boolean>();
    }

    public void add(L listener) {
        // The Boolean value is only a marker; adding the same listener twice leaves a single
        // entry.
        listeners.put(listener, true);
    }

    public void remove(L listener) {
        listeners.remove(listener);
    }

    public boolean isEmpty() {
        return listeners.isEmpty();
    }

    public void clear() {
        listeners.clear();
    }

    public List<L> toList() {
        List<L> copy = new ArrayList<L>();

        for (L obj : listeners.keySet()) {
            if (obj != null) {
                copy.add(obj);
            }
        }

        return copy;
    }
}
