/*
 * toObservable emits no value at subscription, emits every set after that, and emits nothing once
 * disposed.
 */
package com.belritra.utils.extensions

import androidx.databinding.ObservableBoolean
import org.junit.Test

class ObservableKtTest {
    @Test
    fun booleanObservableEmitsEveryChangeUntilDisposed() {
        val flag = ObservableBoolean(false)
        val seen = flag.toObservable().test()
        flag.set(true)
        flag.set(false)
        seen.dispose()
        flag.set(true)
        seen.assertValues(true, false)
    }
}
