/*
 * A full-width, wrap-height FrameLayout row that inflates the switch data-binding layout and
 * attaches its own SwitchViewModel. bind() renews its subscription to the view model's text
 * stream, so each text change flushes pending bindings at once. It then sets checked before texts.
 * dispose() drops that subscription when the row is recycled.
 */
package com.belritra.keyboardwedge.ui.configs.edit.symbologies.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.belritra.keyboardwedge.databinding.SwitchViewBinding
import io.reactivex.disposables.CompositeDisposable

class SwitchView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    val viewModel = SwitchViewModel()
    val binding: SwitchViewBinding = SwitchViewBinding.inflate(LayoutInflater.from(context))
    private val disposables = CompositeDisposable()

    init {
        binding.setViewModel(viewModel)
        // Force layout parameters
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(binding.root)

    }

    fun bind(texts: Pair<String, String>, checked: Boolean) {
        // Clearing first means a reused view holds at most one text subscription, however many
        // times it is rebound.
        disposables.clear()
        disposables.add(viewModel.textStream.subscribe { binding.executePendingBindings() })
        // Checked is set before texts, so the flush triggered by the texts change also carries the
        // new checked value.
        viewModel.checked.set(checked)
        viewModel.texts.set(texts)
    }

    fun dispose() {
        disposables.clear()
    }
}
