/*
 * Makes a new ScanWedge bound to the given context each time createOverlay is called.
 */
package com.belritra.scanning.di

import android.content.Context
import com.belritra.scanning.ScanWedge

class OverlayFactory {
    fun createOverlay(context: Context): ScanWedge {
        return ScanWedge(context)
    }
}
