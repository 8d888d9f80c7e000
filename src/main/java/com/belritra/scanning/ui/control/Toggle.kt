/*
 * Holds a boolean state that subclasses read and apply, and publishes every change on a replaying
 * subject so that a group can keep one member active. setActive applies the value first and then
 * emits it. ToggleGroup subscribes to each toggle's subject, and whenever one emits true it sets
 * every other toggle to false. Those false emissions are filtered out, so switching never
 * cascades.
 */
package com.belritra.scanning.ui.control

import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.subjects.BehaviorSubject

/**
 * An abstract class that represents a simple boolean state toggle. The toggle allows to emit changes
 * to its internal state via an {@link Observable}.
 */
abstract class Toggle {
    /**
     * Created on first access and seeded with readActiveState at that moment; as a BehaviorSubject
     * it hands its latest value to each new subscriber.
     */
    val activeSubject: BehaviorSubject<Boolean> by lazy { BehaviorSubject.createDefault<Boolean>(isActive) }

    val isActive: Boolean
        get() = readActiveState()

    fun setActive(active: Boolean) {
        applyActive(active)
        activeSubject.onNext(active)
    }

    protected abstract fun readActiveState(): Boolean
    protected abstract fun applyActive(active: Boolean)
    abstract fun canToggle(): Boolean

    class ToggleGroup(private val toggles: List<Toggle>) {
        /**
         * Subscribing replays each toggle's current value, so toggles already active when the
         * group is built are resolved here: with A and B both active, A's replayed true sets B
         * false, B then replays false, and A wins.
         */
        init {
            toggles.forEach {
                it.activeSubject
                        .filter(TrueFilter())
                        .subscribe(ExclusiveToggleObserver(it, this))

            }

        }

        private class TrueFilter : Predicate<Boolean> {
            override fun test(type: Boolean): Boolean {
                return type
            }
        }

        private class ExclusiveToggleObserver(private val toggle: Toggle, private val group: ToggleGroup) : Consumer<Boolean> {
            override fun accept(type: Boolean) {
                group.toggles.filter {
                    it != toggle
                }.forEach {
                    it.setActive(false)
                }
            }
        }
    }
}
