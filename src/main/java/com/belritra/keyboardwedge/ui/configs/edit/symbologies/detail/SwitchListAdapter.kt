/*
 * Backs a RecyclerView list of switch rows and merges every row's toggles into one stream. Each
 * row is a SwitchView whose view model's change subject feeds the shared switchChanges subject, so
 * subscribers of onSwitchChangeStream get (first string of the row, new checked value) from any
 * row. Callers give the rows through setSwitches and the checked keys through setCheckedSwitches.
 * At bind time each row looks up its first string in the checked set.
 */
package com.belritra.keyboardwedge.ui.configs.edit.symbologies.detail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject

class SwitchListAdapter : RecyclerView.Adapter<SwitchListAdapter.ViewHolder>() {
    private val switchChanges = PublishSubject.create<Pair<String, Boolean>>()
    private val switches: MutableList<Pair<String, String>> = mutableListOf()
    /**
     * Holds first elements of switch pairs; a key with no matching row is simply never looked up,
     * and a row whose key is absent binds unchecked.
     */
    private val checkedSwitches: MutableSet<String> = mutableSetOf()

    override fun getItemCount(): Int {
        return switches.size
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        val switch = switches[i]
        holder.bind(switch, checkedSwitches.contains(switch.first))
    }

    fun onSwitchChangeStream(): PublishSubject<Pair<String, Boolean>> {
        return switchChanges
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(SwitchView(parent.context), switchChanges)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    fun setSwitches(switches: List<Pair<String, String>>) {
        this.switches.clear()
        this.switches.addAll(switches)
        notifyDataSetChanged()
    }

    fun setCheckedSwitches(newSwitches: Set<String>) {
        checkedSwitches.clear()
        checkedSwitches.addAll(newSwitches)
        // Rebinds every current row in place so each picks up its new checked state without a
        // structural change; with zero switches this notifies nothing.
        notifyItemRangeChanged(0, switches.size)
    }

    class ViewHolder(private val switchView: SwitchView, onSwitchChangeStream: Observer<Pair<String, Boolean>>) : RecyclerView.ViewHolder(switchView) {
        init {
            // Subscribed once when the holder is created, so the same holder keeps forwarding
            // toggles for whatever row it is later bound to.
            switchView.viewModel.switchChangeSubject.subscribe(onSwitchChangeStream)
        }

        fun recycle() {
            switchView.dispose()
        }

        fun bind(texts: Pair<String, String>, checked: Boolean) {
            switchView.bind(texts, checked)
        }
    }
}
