/*
 * A full-width, wrap-height FrameLayout row that inflates the symbology data-binding layout with
 * its own SymbologyViewModel. bind() renews its subscription to the text stream, so each text
 * change flushes pending bindings. It then sets selected from the settings' enabled flag before
 * the name. dispose() drops the subscription when the row is recycled.
 */
package com.belritra.keyboardwedge.ui.configs.edit.symbologies.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.belritra.configs.BaseSymbologyDetailSettings
import com.belritra.keyboardwedge.databinding.SymbologyViewBinding
import io.reactivex.disposables.CompositeDisposable

class SymbologyView @JvmOverloads constructor(context: Context,
            attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    val viewModel = SymbologyViewModel()
    val binding: SymbologyViewBinding = SymbologyViewBinding.inflate(LayoutInflater.from(context))
    private val disposables = CompositeDisposable()

    init {
        binding.setViewModel(viewModel)
        // Force layout parameters
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(binding.root)

    }

    fun bind(symbology: String, symbologyDetail: BaseSymbologyDetailSettings) {
        // Clearing first leaves at most one text subscription on a reused view.
        disposables.clear()
        disposables.add(viewModel.textStream.subscribe { binding.executePendingBindings() })
        // Only the enabled flag of the settings is used. It is set before the text, so the
        // text-triggered flush carries it too.
        viewModel.selected.set(symbologyDetail.enabled)
        viewModel.text.set(symbology)
    }

    fun dispose() {
        disposables.clear()
    }
}
