package com.belritra.injection

/**
 * The app graph for code that has no application at hand (the keyboard, the scan screen). It is
 * the graph that WedgeApplication built through AppComponent2.holder.
 */
object Injector {
    @JvmStatic
    fun getAppComponent(): AppComponent2 = AppComponent2.holder.component()
}
