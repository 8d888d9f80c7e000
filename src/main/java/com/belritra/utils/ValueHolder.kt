package com.belritra.utils

/**
 * Holds a single, possibly absent value.
 */
class ValueHolder<D>(val value: D? = null)
