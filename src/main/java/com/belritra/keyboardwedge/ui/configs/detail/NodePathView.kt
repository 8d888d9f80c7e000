package com.belritra.keyboardwedge.ui.configs.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.belritra.configs.spec.NodePathSpec
import com.belritra.keyboardwedge.databinding.ConfigNodePathBinding
import io.reactivex.disposables.CompositeDisposable

/**
 * One row of the node path list; it owns its view model and subscriptions.
 */
class NodePathView(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    val viewModel = NodePathViewModel()

    val binding = ConfigNodePathBinding.inflate(LayoutInflater.from(context))

    private val disposables = CompositeDisposable()

    init {
        binding.setViewModel(viewModel)
        // The binding is inflated without a parent and added here as this frame's only child.
        addView(binding.root)
    }

    fun bind(nodePath: NodePathSpec) {
        // Subscribes before setNodePath because a PublishSubject doesn't replay: the update must
        // be seen so the bindings are applied at once. The previous bind's subscription goes first.
        disposables.clear()
        disposables.add(viewModel.updateEvents.subscribe {
            binding.executePendingBindings()
        })
        viewModel.setNodePath(nodePath)
    }

    fun unbind() {
        // Disposes every subscription added by bind.
        disposables.clear()
    }

}
