/*
 * Holds one symbology row's selected flag and name text for data binding. publishText emits the
 * current text on textSubject, which the list adapter forwards as a click.
 */
package com.belritra.keyboardwedge.ui.configs.edit.symbologies.list

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.belritra.utils.extensions.toObservable
import io.reactivex.subjects.PublishSubject

class SymbologyViewModel {
    val selected = ObservableBoolean()
    /**
     * Starts as an empty string rather than null.
     */
    val text = ObservableField<String>("")

    val textSubject = PublishSubject.create<String>()
    val textStream = text.toObservable()

    fun publishText() {
        // A null text is published as an empty string.
        textSubject.onNext(text.get() ?: "")
    }
}
