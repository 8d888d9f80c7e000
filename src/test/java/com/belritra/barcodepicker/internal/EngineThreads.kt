package com.belritra.barcodepicker.internal

import java.lang.ref.WeakReference

/**
 * Robolectric keeps the engine thread, a static, from test to test; one that died when a test ended
 * while it worked (on Android that ends the process) would take no more messages. A new picker
 * then gets a new thread, as in a new process.
 */
object EngineThreads {
    fun dropDead() {
        val instance = EngineThread::class.java.getDeclaredField("instance").apply { isAccessible = true }
        if ((instance.get(null) as WeakReference<*>?)?.get()?.let { (it as Thread).isAlive } == false) {
            instance.set(null, null)
        }
    }
}
