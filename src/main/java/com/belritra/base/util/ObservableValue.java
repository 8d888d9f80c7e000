/*
 * Holds one nullable value and calls each registered ValueListener with the old and new value
 * whenever setValue changes it. The listener list is guarded by synchronizing on itself, and both
 * registration and notification run inside that lock.
 */
package com.belritra.base.util;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class ObservableValue<T> {

    private final ArrayList<ValueListener<T>> listeners = new ArrayList<>();

    @Nullable
    private T value;

    public ObservableValue(
            @Nullable T value) {
        this.value = value;
    }

    /**
     * Duplicates are detected by identity, and a new listener is called at once with the current
     * value as both old and new, so it starts in sync.
     */
    public boolean addListener(ValueListener<T> listener) {
        synchronized (listeners) {
            for (ValueListener<T> existingListener : listeners) {
                if (existingListener == listener) {
                    return false;
                }
            }
            listeners.add(listener);
            listener.onChanged(value, value);
        }
        return true;
    }

    public boolean removeListener(ValueListener<T> listener) {
        synchronized (listeners) {
            return listeners.remove(listener);
        }
    }

    /**
     * A value that is equal by equals, or null on both sides, notifies nobody.
     */
    public void setValue(@Nullable T newValue) {
        if (newValue == null && value == null) {
            return;
        }

        if (newValue != null && value != null && newValue.equals(value)) {
            return;
        }

        T oldValue = value;
        value = newValue;

        synchronized (listeners) {
            for (ValueListener<T> listener : listeners) {
                listener.onChanged(oldValue, newValue);
            }
        }
    }

    @Nullable
    public T getValue() {
        return value;
    }
}
