package com.belritra.scanning.ui

import androidx.databinding.l

class DefaultBindingProvider : BindingProvider {
    /**
     * Built once per provider with 0; getBinding always returns this same object.
     */
    private val binding = l(0)
    override fun getBinding(): l = binding
}
