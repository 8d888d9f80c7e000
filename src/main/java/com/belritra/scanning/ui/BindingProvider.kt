package com.belritra.scanning.ui

import androidx.databinding.l

/**
 * Exposes a single binding of type l to callers.
 */
interface BindingProvider {
    fun getBinding(): l
}
