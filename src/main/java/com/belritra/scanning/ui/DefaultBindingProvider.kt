/*
 * Holds one ObservableInt that starts at 0 and always returns that same instance.
 */
package com.belritra.scanning.ui

import androidx.databinding.ObservableInt

class DefaultBindingProvider : BindingProvider {
    private val binding = ObservableInt(0)
    override fun getBinding(): ObservableInt = binding
}
