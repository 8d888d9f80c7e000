package com.belritra.scanning.ui.control

import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belritra.scanning.ScanResult
import com.belritra.scanning.databinding.FragmentMainScanBinding
import com.belritra.scanning.scanner.ScanControllerImpl
import com.belritra.scanning.ui.BaseFragment
import com.belritra.scanning.ui.matrixscan.TrackingOverlayViewModel
import com.belritra.scanning.ui.matrixscan.TrackingViewModel
import java.io.Serializable
import java.util.concurrent.TimeUnit

class MainScanFragment : BaseFragment<MainScanContract>(), TrackingViewModel.CoordinateConverter {

    private lateinit var trackingOverlayViewModel: TrackingViewModel

    private lateinit var binding: FragmentMainScanBinding

    private lateinit var barcodePicker: c.b.a.a_2

    override fun createViewModel(): ScanView {
        val configName = arguments?.getString(EXTRA_CONFIG)
        val position = arguments?.getParcelable<Rect>(EXTRA_POSITION)

        // Created before ScanView because it is passed in there, and it is bound to the overlay
        // view in onCreateView.
        trackingOverlayViewModel = TrackingOverlayViewModel(dataCaptureContextProxy, this)
        return ScanView(
            dataCaptureContextProxy,
            trackingOverlayViewModel,
            this,
            {
                barcodePicker = c.b.a.a_2(context)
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
        binding.viewModel = viewModel

        val itemTouchHelper = ItemTouchHelper(viewModel.barcodeAdapter.simpleCallback)
        itemTouchHelper.attachToRecyclerView(binding.barcodeList.apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
            itemAnimator = DefaultItemAnimator()
        })

        updateUiState(viewModel.uiState)

        // barcodePicker is only assigned inside the factory lambda passed to ScanView, so that
        // lambda must have run by now; otherwise this lateinit read throws
        // UninitializedPropertyAccessException.
        binding.scanner.addView(barcodePicker)

        binding.trackingOverlay.viewModel = trackingOverlayViewModel
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Every resume creates new subscriptions and adds them to disposables.
        val uiStateDisposable = viewModel.uiStateStream
            .a(e.a.s.b.a_2.a())
            .c(::updateUiState)
        disposables.c(uiStateDisposable)
        val resultStream = viewModel.resultStream.a(25, TimeUnit.MILLISECONDS)
        val resultDisposable = resultStream.c(::broadcastResult)
        disposables.c(resultDisposable)
    }

    // Passes the result on through a local broadcast and finishes the activity stack
    private fun broadcastResult(result: ScanResult) {
        // If the fragment is no longer attached, the result is dropped and nothing is finished.
        activity?.let {
            val intent = Intent(SCAN_BROADCAST)
            // The cast throws ClassCastException at runtime if ScanResult does not implement
            // Serializable.
            intent.putExtra(RESULT_BUNDLE, result as Serializable)
            b.n.a.a_2.a(it).a(intent)
            it.finishAffinity()
        }
    }

    private fun updateUiState(uiState: MainScanContract.UiState) {
        barcodePicker.overlayView.setGuiStyle(uiState.guiStyle)
        // Applied only when exactly two values are given; null or any other size leaves the
        // viewfinder as it was. The same width and height pair is passed twice.
        uiState.viewfinderDimension?.takeIf { it.size == 2 }?.let {
            val width = it[0]
            val height = it[1]
            barcodePicker.overlayView.a(width, height, width, height);
        }
        barcodePicker.overlayView.setTorchEnabled(uiState.torchButtonEnabled)
        barcodePicker.a(uiState.torchEnabledDefault);

        barcodePicker.overlayView.setCameraSwitchVisibility(uiState.cameraSwitchVisibility)
        // Only the top margins come from the UI state; the other three values are fixed.
        barcodePicker.overlayView.b(15, uiState.torchButtonTopMargin, 40, 40);
        barcodePicker.overlayView.a(15, uiState.cameraSwitchButtonTopMargin, 40, 40);
        barcodePicker.overlayView.setBeepEnabled(uiState.beepEnabled);
        barcodePicker.overlayView.setVibrateEnabled(uiState.vibrateEnabled);
    }

    /**
     * Called by the tracking overlay view model, which receives this fragment as its converter.
     */
    override fun convertPoint(point: Point): Point {
        return barcodePicker.a(point)
    }

    companion object {
        const val EXTRA_CONFIG = "config"

        const val EXTRA_POSITION = "position"
        const val RESULT_BUNDLE = "resultBundle"
        const val SCAN_BROADCAST = "com.belritra.ScanActivity.SCAN_BROADCAST"
    }
}
