/*
 * Holds one switch row's checked flag and text pair for data binding. setChecked only publishes
 * (first text, value) on switchChangeSubject when the value differs from checked. It never writes
 * checked itself.
 */
package com.belritra.keyboardwedge.ui.configs.edit.symbologies.detail

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.belritra.utils.extensions.toObservable
import io.reactivex.subjects.PublishSubject

class SwitchViewModel {
    val checked = ObservableBoolean()
    val texts = ObservableField<Pair<String, String>>()

    val switchChangeSubject = PublishSubject.create<Pair<String, Boolean>>()
    val textStream = texts.toObservable()

    fun setChecked(value: Boolean) {
        if (value != checked.get()) {
            // If texts has not been set yet, nothing is emitted.
            texts.get()?.let { texts -> switchChangeSubject.onNext(texts.first to value) }
        }
    }
}
