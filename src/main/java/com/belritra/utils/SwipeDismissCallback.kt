/*
 * ItemTouchHelper callback that lets items be swiped but never dragged. It reports each swipe as
 * an adapter position on a subject. A per-position predicate picks which rows may be swiped.
 */
package com.belritra.utils

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ItemTouchHelper
import io.reactivex.subjects.PublishSubject

class SwipeDismissCallback(
    private val swipeFlags: Int,
    private val canBeSwipedAway: (Int) -> Boolean = { true } //positionIndex to canBeSwiped()
): ItemTouchHelper.Callback() {

    // Hot subject, so subscribers only see swipes made after they subscribe. This class does not
    // remove the item from the adapter.
    val swipedPositions: PublishSubject<Int> = PublishSubject.create()

    override fun isItemViewSwipeEnabled(): Boolean = true

    override fun isLongPressDragEnabled(): Boolean = false

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Drag is disabled, so no move ever happens and false is always returned.
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        swipedPositions.onNext(viewHolder.adapterPosition)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // If the predicate returns false for position 0, its flags become 0 and that row cannot be
        // swiped at all.
        val flag = if (canBeSwipedAway(viewHolder.adapterPosition)) swipeFlags else 0
        return makeMovementFlags(0, flag) //default item can't be moved
    }
}
