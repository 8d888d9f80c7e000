/*
 * Binds each node path spec to a NodePathView, using one view type for every row. When
 * RecyclerView recycles a holder, the adapter clears that view's subscription.
 */
package com.belritra.keyboardwedge.ui.configs.detail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belritra.configs.spec.NodePathSpec

/**
 * [RecyclerView.Adapter] displaying the given [nodePaths], one [NodePathView] per item.
 */
class NodePathAdapter(
    private val nodePaths: List<NodePathSpec>
) : RecyclerView.Adapter<NodePathAdapter.NodePathViewHolder>() {

    override fun onBindViewHolder(
        holder: NodePathViewHolder,
        position: Int
    ) {
        // Both bind overloads end in a full rebind. Payloads are ignored, so a partial update
        // redraws the whole row.
        onBindViewHolder(holder, position, arrayListOf())
    }

    override fun onBindViewHolder(
        holder: NodePathViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder.bind(nodePaths[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int
    ) = NodePathViewHolder(
        NodePathView(parent.context)
    )

    override fun getItemCount() = nodePaths.size

    /**
     * Holder class wrapping a [NodePathView].
     */
    class NodePathViewHolder(private val view: NodePathView) : RecyclerView.ViewHolder(view) {

        fun unbind() {
            view.unbind()
        }

        fun bind(nodePath: NodePathSpec) {
            view.bind(nodePath)
        }
    }

    /**
     * Unbinding releases the subscription made by the view's last bind.
     */
    override fun onViewRecycled(holder: NodePathViewHolder) {
        super.onViewRecycled(holder)
        holder.unbind()
    }
}
