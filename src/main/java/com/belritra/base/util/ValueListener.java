/*
 * Callback that receives a value's previous and new state, either possibly null.
 */
package com.belritra.base.util;

import androidx.annotation.Nullable;

public interface ValueListener<T> {
    void onChanged(@Nullable T oldValue, @Nullable T newValue);
}
