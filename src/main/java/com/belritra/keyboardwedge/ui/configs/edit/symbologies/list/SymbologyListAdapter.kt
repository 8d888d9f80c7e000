/*
 * Lists every name in BarcodeRule.SymbologySet.symbologyNames, in the set's iteration order,
 * whether or not settings exist for it. Each row takes its settings from symbologyDetails by name,
 * or a fresh BaseSymbologyDetailSettings(name) when none is stored. Every row's textSubject feeds
 * one shared clickStream, so onClickStream emits the name of whichever row publishes its text.
 */
package com.belritra.keyboardwedge.ui.configs.edit.symbologies.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belritra.configs.BaseSymbologyDetailSettings
import com.belritra.configs.serialization.BarcodeRule
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject

class SymbologyListAdapter : RecyclerView.Adapter<SymbologyListAdapter.ViewHolder>() {

    private val clickStream = PublishSubject.create<String>()

    private val symbologyDetails: MutableMap<String, BaseSymbologyDetailSettings> = mutableMapOf()
    /**
     * The row count comes only from this set; setSymbologyDetails never changes it.
     */
    private val symbologies: Set<String> = BarcodeRule.SymbologySet.symbologyNames

    override fun getItemCount(): Int {
        return symbologies.size
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        // elementAt walks the set up to position i on each bind, so position 3 maps to the fourth
        // name in iteration order.
        val symbology = symbologies.elementAt(i)
        // Stored entries whose key is not in the set are never shown.
        val details = symbologyDetails[symbology] ?: BaseSymbologyDetailSettings(symbology)
        holder.bind(symbology, details)
    }

    fun onClickStream(): PublishSubject<String> {
        return clickStream
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(SymbologyView(parent.context), clickStream)
    }

    fun setSymbologyDetails(symbologies: Map<String, BaseSymbologyDetailSettings>) {
        symbologyDetails.clear()
        symbologyDetails.putAll(symbologies)
        // Rebinds every row in place, because the set of rows stays the same and only their
        // settings change.
        notifyItemRangeChanged(0, itemCount) // Update all the items.
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    class ViewHolder(private val symbologyView: SymbologyView, onClickStream: Observer<String>) : RecyclerView.ViewHolder(symbologyView) {
        init {
            // Subscribed once at creation, so a reused holder keeps forwarding whatever name it is
            // currently bound to.
            symbologyView.viewModel.textSubject.subscribe(onClickStream)
        }

        fun recycle() {
            symbologyView.dispose()
        }

        fun bind(symbology: String, symbologyDetail: BaseSymbologyDetailSettings) {
            symbologyView.bind(symbology, symbologyDetail)
        }
    }
}
