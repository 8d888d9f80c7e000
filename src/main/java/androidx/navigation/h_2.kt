/*
 * Top-level values: b is an array holding Bundle's class; a is an a_2 instance.
 */
@file:JvmName("h_2")

package androidx.navigation

import android.os.Bundle
import b.d.a_2
import java.lang.reflect.Method

@get:JvmName("b")
val b = arrayOf(Bundle::class.java)

@get:JvmName("a")
val a = a_2<kotlin.x.c_2<out f_2>, Method>()
