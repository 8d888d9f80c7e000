/*
 * A tracked code's drawable outline plus a status index that picks its colour and draw layer,
 * refreshed through update.
 */
package com.belritra.scanning.ui.matrixscan

import com.belritra.recognition.Quadrilateral

interface TrackedItem {
    val shape: QuadOutline
    val colorIndex: Int

    fun update(targetLocation: Quadrilateral, trackingId: Long, status: Int, tracked: Boolean)
}
