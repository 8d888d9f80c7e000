/*
 * Callback interface with one hook that takes a scan view model and another that takes a tracking
 * overlay view model.
 */
package com.belritra.scanning.di

import com.belritra.scanning.ui.control.ScanViewModel
import com.belritra.scanning.ui.matrixscan.TrackingOverlayViewModel

interface OverlayCallback {
    fun onOverlayEvent(viewModel: ScanViewModel)

    fun onTrackingViewModel(viewModel: TrackingOverlayViewModel)
}
