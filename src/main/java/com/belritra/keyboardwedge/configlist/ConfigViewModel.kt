/*
 * Holds the state a config row's data binding reads and turns row actions into events.
 * selectedConfig is the row's current config. The emit methods push it or its target URI to the
 * subjects, and do nothing while it is null.
 */
package com.belritra.keyboardwedge.configlist

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.belritra.configs.Config
import com.belritra.utils.extensions.toObservable
import com.belritra.utils.extensions.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class ConfigViewModel(oemModeStream: Observable<Boolean>) {
    val selectedConfig = ObservableField<Config>()
    val primaryVisibility = ObservableInt(0)
    val secondaryVisibility = ObservableInt(0)
    val switchState = ObservableBoolean()

    val configSelectedSubject = PublishSubject.create<Config>()
    val uriSubject = PublishSubject.create<String>()

    val configClicks = selectedConfig.toObservable()

    private val disposables = CompositeDisposable()

    init {
        // Follows OEM mode into switchState until dispose; ConfigItemView.bind subscribes again
        // afterwards.
        disposables.add(oemModeStream.subscribe(switchState::set))
    }

    fun updateSwitch(checked: Boolean) {
        // Writes straight into the config's own enabledState, so the change lives on the Config,
        // not in this view model.
        selectedConfig.get()?.enabledState?.set(checked)
    }

    fun dispose() {
        disposables.clear()
    }

    fun emitConfigSelected() {
        selectedConfig.get()?.let(configSelectedSubject::onNext)
    }

    fun emitUri() {
        // Nothing is emitted when the target URI is null.
        selectedConfig.get()?.targetUri?.get()?.let(uriSubject::onNext)
    }
}
