package com.belritra.keyboardwedge.activation

import io.reactivex.functions.Function

/**
 * Adapts a Kotlin function into the Rx function interface, so that a function
 * reference can be passed to an Rx operator directly:
 *      .map(KotlinFunctionAdapter(::kotlinFunction))
 */
internal class KotlinFunctionAdapter<T : Any, R : Any>(private val function: Function1<T, R>) : Function<T, R> {
    /**
     * Forwards the value to the wrapped function and returns its result.
     */
    override fun apply(value: T): R = function(value)
}
