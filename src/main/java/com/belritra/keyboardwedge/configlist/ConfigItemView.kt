package com.belritra.keyboardwedge.configlist

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.belritra.configs.Config
import com.belritra.keyboardwedge.databinding.ViewConfigBinding
import com.belritra.utils.extensions.Observable
import io.reactivex.disposables.CompositeDisposable

@SuppressLint("ViewConstructor") // we don't instantiate this view from XML
class ConfigItemView(context: Context, private val oemModeStream: Observable<Boolean>) :
    FrameLayout(context) {
    val viewModel = ConfigViewModel(oemModeStream)
    val binding: ViewConfigBinding = ViewConfigBinding.inflate(LayoutInflater.from(context))

    private val disposables = CompositeDisposable()

    init {
        binding.setViewModel(viewModel)
        addView(binding.root)
    }

    /**
     * Replaces the previous subscriptions on every call, so repeated binds do not pile up
     * subscriptions. The switch follows OEM mode again here, as clear ends the view model's own
     * subscription before a recycled row is bound anew.
     */
    fun bind(config: Config) {
        disposables.clear()
        disposables.add(viewModel.configClicks.subscribe { binding.executePendingBindings() })
        disposables.add(oemModeStream.subscribe(viewModel.switchState::set))

        viewModel.selectedConfig.set(config)
    }

    /**
     * Also ends the view model's oemModeStream subscription, which is made only in its
     * constructor.
     */
    fun clear() {
        disposables.clear()
        viewModel.dispose()
    }
}
