/*
 * Holds the name shown for one node path. It emits true on updateEvents after each set, so the
 * view can apply its bindings at once.
 */
package com.belritra.keyboardwedge.ui.configs.detail

import androidx.databinding.ObservableField
import com.belritra.configs.spec.NodePathSpec
import io.reactivex.subjects.PublishSubject

/**
 * View model backing a [NodePathView].
 */
class NodePathViewModel {

    val nodePathText = ObservableField<String>()

    val updateEvents: PublishSubject<Boolean> = PublishSubject.create()

    fun setNodePath(nodePath: NodePathSpec) {
        nodePathText.set(nodePath.name)
        updateEvents.onNext(true)
    }
}
