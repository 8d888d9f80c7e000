/*
 * RecyclerView item animator that slides added and removed rows horizontally by their measured
 * width and animates nothing else, since change and move return false. Each animate call only
 * queues an ObjectAnimator. runPendingAnimations starts the queue, and each animator removes
 * itself when it finishes, which is what isRunning reports on. setReversed flips the direction for
 * the next batch only.
 */
package com.belritra.keyboardwedge.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

class SlideItemAnimator(private val delay: Long) : SimpleItemAnimator() {
    /**
     * Cleared after each batch is started, so it must be set before the animate calls of the batch
     * it should affect.
     */
    private var reversed = false
    private val pendingAnimators = ArrayList<Animator>()

    override fun animateAdd(item: RecyclerView.ViewHolder?): Boolean {
        item?.let {
            it.itemView.alpha = 0f
            // The row starts invisible and offset right by its width, for example sliding from
            // 1080 to 0. Alpha returns to 1 only when its animator starts, so a queued delay keeps
            // it hidden.
            return animateItem(it, it.itemView.measuredWidth.toFloat(), 0f, delay)
        }
        return false
    }

    override fun animateRemove(item: RecyclerView.ViewHolder?): Boolean {
        item?.also {
            return animateItem(it, 0f, -it.itemView.measuredWidth.toFloat(), 0)
        }
        return false
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
    }

    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean {
        return true
    }

    override fun isRunning(): Boolean {
        return !pendingAnimators.isEmpty()
    }

    override fun animateChange(oldHolder: RecyclerView.ViewHolder?, newHolder: RecyclerView.ViewHolder?, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        return false
    }

    override fun runPendingAnimations() {
        pendingAnimators.forEach { it.start() }
        reversed = false
    }

    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder, payloads: List<Any>): Boolean {
        return true
    }

    fun setReversed(reversed: Boolean) {
        this.reversed = reversed
    }

    private fun animateItem(holder: RecyclerView.ViewHolder, fromX: Float, toX: Float, delayMillis: Long): Boolean {
        var translationX = fromX
        var translationY = toX
        // Reversed mirrors both ends: for a 1080-wide row, a remove runs 0 to 1080 instead of 0 to
        // -1080, and an add runs -1080 to 0.
        val objectAnimator = ObjectAnimator.ofFloat(holder.itemView, "translationX", if (reversed) -translationX else translationX, if (reversed) -translationY else translationY)
        objectAnimator.setTarget(holder.itemView)
        // Reversed batches start at once, without the add delay.
        if (!reversed) {
            objectAnimator.startDelay = delayMillis
        }
        objectAnimator.duration = 300L
        objectAnimator.interpolator = AccelerateDecelerateInterpolator()
        objectAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animator: Animator) {
                holder.itemView.alpha = 1f
            }

            override fun onAnimationEnd(animator: Animator) {
                pendingAnimators.remove(objectAnimator)
            }
        })

        // ArrayList.add returns true, so every queued item reports that an animation is pending.
        return pendingAnimators.add(objectAnimator)
    }

    override fun endAnimations() {

    }

    override fun animateMove(holder: RecyclerView.ViewHolder?, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        return false
    }
}
