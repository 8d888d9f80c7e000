/*
 * Shows scanned barcodes as single-text rows and reports rows dismissed by swiping. Swiped
 * positions are sent to removeSubject, but the adapter does not drop the row itself. The whole
 * list is replaced each time the observed scan mode publishes barcodes, and both subscriptions end
 * when the adapter is detached.
 */
package com.belritra.scanning.ui.control

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.belritra.configs.serialization.SerializableBarcode
import com.belritra.scanning.R
import com.belritra.scanning.mode.ScanMode
import com.belritra.utils.SwipeDismissCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class BarcodeListAdapter : RecyclerView.Adapter<BarcodeListAdapter.BarcodeViewHolder>() {

    /**
     * Emits the adapter position of each swiped row; subscribers decide what to remove.
     */
    val removeSubject = PublishSubject.create<Int>()

    private val barcodes = mutableListOf<SerializableBarcode>()

    private fun removeBarcode(position: Int) = removeSubject.onNext(position)

    private var modeSubscription: Disposable? = null
    val itemTouchHelperCallback = SwipeDismissCallback(
        ItemTouchHelper.START or ItemTouchHelper.END
    )

    /**
     * Subscribed when the adapter is created and disposed only on detach.
     */
    private val touchSubscription = itemTouchHelperCallback.swipedPositions.subscribe { removeBarcode(it) }

    /**
     * Clears and refills the list, then redraws every row; for example, a new collection of three
     * barcodes leaves exactly three items.
     */
    private fun setBarcodes(barcodes: Collection<SerializableBarcode>) {
        this.barcodes.apply {
            clear()
            addAll(barcodes)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarcodeViewHolder {
        val viewItemHolder = LayoutInflater.from(parent.context)
            .inflate(R.layout.one_text_item, parent, false)
        return BarcodeViewHolder(viewItemHolder)
    }

    override fun getItemCount(): Int {
        return barcodes.size
    }

    override fun onBindViewHolder(holder: BarcodeViewHolder, position: Int) {
        holder.bind(barcodes[position])
    }

    class BarcodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(barcode: SerializableBarcode) {
            val textView = itemView.findViewById<TextView>(android.R.id.text1)
            textView!!.text = barcode.data
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        touchSubscription.dispose()
        modeSubscription?.dispose()
    }

    fun observeScanMode(scanMode: ScanMode) {
        // Disposes any earlier subscription so that only the latest scan mode drives the list.
        modeSubscription?.dispose()

        // Each emission is a collection of pairs, and only the second element of each pair is
        // shown. Updates move to the main thread before they touch the adapter.
        modeSubscription = scanMode.scanResult
            .barcodesSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { setBarcodes(it.map { it.second }) }
    }
}
