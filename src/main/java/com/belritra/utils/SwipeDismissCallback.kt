package com.belritra.utils

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.j
import io.reactivex.subjects.PublishSubject

class SwipeDismissCallback(
    private val swipeFlags: Int,
    private val canBeSwipedAway: (Int) -> Boolean = { true } //positionIndex to canBeSwiped()
): j.f() {

    // Emits the adapter position of each swiped item. A PublishSubject only delivers swipes made
    // after subscription.
    val swipedPositions: PublishSubject<Int> = PublishSubject.create()

    override fun b(): Boolean = true

    override fun c(): Boolean = false

    override fun b(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.d0,
        target: RecyclerView.d0
    ): Boolean {
        // Rejects every move request, so no drop target is accepted.
        return false
    }

    override fun b(viewHolder: RecyclerView.d0, direction: Int) {
        swipedPositions.onNext(viewHolder.f())
    }

    override fun c(recyclerView: RecyclerView, viewHolder: RecyclerView.d0): Int {
        // Positions rejected by canBeSwipedAway get flag 0 instead of swipeFlags.
        val flag = if (canBeSwipedAway(viewHolder.f())) swipeFlags else 0
        return j.f.d(0, flag) //default item can't be moved
    }
}
