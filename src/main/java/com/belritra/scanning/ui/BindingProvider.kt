package com.belritra.scanning.ui

import androidx.databinding.ObservableInt

/**
 * Exposes a single binding of type ObservableInt to callers.
 */
interface BindingProvider {
    fun getBinding(): ObservableInt
}
