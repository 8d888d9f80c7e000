/*
 * Shows configs in a RecyclerView, one ConfigItemView per Config. Each row's URI taps and
 * editable-config selections are forwarded to two adapter-wide subjects that callers subscribe to.
 * The caller replaces configs and must also tell the adapter what changed, since setting it
 * triggers no notify here.
 */
package com.belritra.keyboardwedge.configlist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belritra.configs.Config
import com.belritra.utils.SwipeDismissCallback
import com.belritra.utils.extensions.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject

class ConfigListAdapter(
    private val oemModeStream: Observable<Boolean>
) : RecyclerView.Adapter<ConfigListAdapter.ConfigViewHolder>() {
    val uriSubject = PublishSubject.create<String>()
    val configClickSubject = PublishSubject.create<Config>()
    /**
     * Row swipes consult isConfigDeletable, so only configs reporting isSavable can be swiped
     * away.
     */
    val swipeHelper = SwipeDismissCallback(16, ::isConfigDeletable)

    var configs: List<Config> = emptyList()

    /**
     * position must index the current configs list; a position left over from an older list can
     * throw.
     */
    private fun isConfigDeletable(position: Int): Boolean = configs[position].isSavable()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfigViewHolder {
        val view = ConfigItemView(parent.context, oemModeStream)
        return ConfigViewHolder(view, uriSubject, configClickSubject)
    }

    override fun onBindViewHolder(holder: ConfigViewHolder, position: Int) {
        // Full binds pass an empty payload list, so both bind paths do the same work.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: ConfigViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored, so the empty Bundle from ConfigDiffCallback still rebinds the
        // whole row.
        holder.bind(configs[position])
    }

    override fun getItemCount(): Int = configs.size

    override fun onViewRecycled(holder: ConfigViewHolder) {
        super.onViewRecycled(holder)
        // Ends the row's subscriptions on recycling; the next bind subscribes again.
        holder.unbind()
    }

    class ConfigViewHolder(
        private val view: ConfigItemView,
        openUriObserver: Observer<String>,
        onClickStream: Observer<Config>,
    ) : RecyclerView.ViewHolder(view) {
        /**
         * These links are made once per holder and are not cleared by unbind, so forwarding keeps
         * working across rebinds; configs that are not editable never reach the click subject.
         */
        init {
            with(view) {
                viewModel.uriSubject.subscribe(openUriObserver)

                viewModel.configSelectedSubject.filter { it.editable }.subscribe(onClickStream)
            }
        }

        fun unbind() {
            view.clear()
        }

        fun bind(config: Config) {
            view.bind(config)
        }
    }
}
