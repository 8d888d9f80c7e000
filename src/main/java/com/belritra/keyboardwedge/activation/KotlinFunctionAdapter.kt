package com.belritra.keyboardwedge.activation

import e.a.u.f_2

/**
 * Adapts a Kotlin function into the Rx function interface, so that a function
 * reference can be passed to an Rx operator directly:
 *      .b(KotlinFunctionAdapter(::kotlinFunction))
 */
internal class KotlinFunctionAdapter<T, R>(private val function: Function1<T, R>) : f_2<T, R> {
    /**
     * Forwards the value to the wrapped function and returns its result.
     */
    override fun apply(value: T): R = function(value)
}
