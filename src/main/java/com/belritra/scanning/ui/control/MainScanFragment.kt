/*
 * Hosts a barcode scanning screen. The view model builds the picker view through a factory lambda,
 * and the fragment then mounts that view in the layout. It also wires the scanned-barcode list and
 * the tracking overlay to the layout, and applies each UI state the view model emits to the
 * picker's overlay. When a result arrives, it is sent as a local broadcast and the activities are
 * closed. The tracking overlay view model gets this fragment as its coordinate converter, so
 * overlay positions are mapped through the picker view.
 */
package com.belritra.scanning.ui.control

import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.barcode.BarcodePickerView
import com.belritra.scanning.BarcodeBuffer
import com.belritra.scanning.databinding.FragmentMainScanBinding
import com.belritra.scanning.scanner.ScanControllerImpl
import com.belritra.scanning.ui.BaseFragment
import com.belritra.scanning.ui.matrixscan.TrackingOverlayViewModel
import com.belritra.scanning.ui.matrixscan.TrackingViewModel
import com.belritra.utils.storage.DisplayInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.Serializable
import java.util.concurrent.TimeUnit

class MainScanFragment : BaseFragment<ScanView>(), TrackingViewModel.CoordinateConverter {

    private lateinit var trackingOverlayViewModel: TrackingViewModel

    private lateinit var binding: FragmentMainScanBinding

    private lateinit var barcodePicker: BarcodePickerView

    /**
     * Reads the config name and viewfinder position from the arguments, either of which is null
     * when absent, and builds both view models; the tracking overlay one is kept so onCreateView
     * can bind it to the overlay view.
     */
    override fun createViewModel(): ScanView {
        val configName = arguments?.getString(EXTRA_CONFIG)
        val position = arguments?.getParcelable<Rect>(EXTRA_POSITION)

        trackingOverlayViewModel = TrackingOverlayViewModel(activityComponent, this)
        return ScanViewModel(
            activityComponent,
            trackingOverlayViewModel,
            this,
            {
                // The picker field is only set when the view model runs this factory; onCreateView
                // reads it, so calling onCreateView before the factory has run throws for an
                // uninitialized lateinit property.
                barcodePicker = BarcodePickerView(context)
                ScanControllerImpl(barcodePicker)
            },
            configName,
            position
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMainScanBinding.inflate(inflater)
        binding.setViewModel(viewModel)

        // Swipe or drag handling comes from the adapter's own callback, attached to the list once
        // its vertical layout, dividers and animator are set.
        val itemTouchHelper = ItemTouchHelper(viewModel.barcodeAdapter.itemTouchHelperCallback)
        itemTouchHelper.attachToRecyclerView(binding.barcodeList.apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
            itemAnimator = DefaultItemAnimator()
        })

        // Applies the state the view model currently holds, so the overlay is configured before
        // any stream emission arrives in onResume.
        updateUiState(viewModel.uiState)

        binding.scanner.addView(barcodePicker)

        binding.trackingOverlay.viewModel = trackingOverlayViewModel
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // State updates are moved to the main thread because they change views; each subscription
        // is kept in disposables.
        val uiStateDisposable = viewModel.uiStateStream
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::updateUiState)
        disposables.add(uiStateDisposable)
        // Results are delivered 25 ms late and, with no observeOn, on the scheduler that the delay
        // operator uses.
        val resultStream = viewModel.resultStream.delay(25, TimeUnit.MILLISECONDS)
        val resultDisposable = resultStream.subscribe(::broadcastResult)
        disposables.add(resultDisposable)
    }

    // Passes the result on through a local broadcast and finishes the activity stack
    private fun broadcastResult(result: BarcodeBuffer) {
        activity?.let {
            val intent = Intent(SCAN_BROADCAST)
            intent.putExtra(RESULT_BUNDLE, result as Serializable)
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
            it.finishAffinity()
        }
    }

    private fun updateUiState(uiState: ScanView.UiState) {
        barcodePicker.overlayView.setGuiStyle(uiState.guiStyle)
        // The region is only set when exactly two values are given, e.g. [300, 200] gives width
        // 300 and height 200.
        uiState.viewfinderDimension?.takeIf { it.size == 2 }?.let {
            val width = it[0]
            val height = it[1]
            barcodePicker.overlayView.setRegionOfInterest(width, height, width, height)
        }
        barcodePicker.overlayView.setTorchEnabled(uiState.torchButtonEnabled)
        barcodePicker.setEngineEnabled(uiState.torchEnabledDefault)

        barcodePicker.overlayView.setCameraSwitchVisibility(uiState.cameraSwitchVisibility)
        // Only the top margins come from the UI state; the other three values are fixed. They are
        // in dp, and the overlay places its buttons in px.
        val dp = DisplayInfo(barcodePicker.context)
        barcodePicker.overlayView.setGuiRect(dp.dpToPxInt(15), dp.dpToPxInt(uiState.torchButtonTopMargin), dp.dpToPxInt(40), dp.dpToPxInt(40))
        barcodePicker.overlayView.setCameraPreviewRect(dp.dpToPxInt(15), dp.dpToPxInt(uiState.cameraSwitchButtonTopMargin), dp.dpToPxInt(40), dp.dpToPxInt(40))
        barcodePicker.overlayView.setBeepEnabled(uiState.beepEnabled)
        barcodePicker.overlayView.setVibrateEnabled(uiState.vibrateEnabled)
    }

    /**
     * Maps a point from the picker's coordinates into view coordinates, for use by the tracking
     * overlay.
     */
    override fun convertPoint(point: Point): Point {
        return barcodePicker.toViewPoint(point)
    }

    companion object {
        const val EXTRA_CONFIG = "config"

        const val EXTRA_POSITION = "position"
        const val RESULT_BUNDLE = "resultBundle"
        /**
         * Action of the broadcast whose extra under RESULT_BUNDLE holds the scanned BarcodeBuffer.
         */
        const val SCAN_BROADCAST = "com.belritra.ScanActivity.SCAN_BROADCAST"
    }
}
