/*
 * CoordinatorLayout behavior for a TextView label that follows any Snackbar. The label depends on
 * snackbar layouts, moves with them while they show, and drops back when they are removed.
 */
package com.belritra.keyboardwedge.ui.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar

class FabMenuLabelBehavior(context: Context, attrs: AttributeSet) : CoordinatorLayout.Behavior<TextView>(context, attrs) {

    override fun layoutDependsOn(parent: CoordinatorLayout, child: TextView, dependency: View): Boolean =
            dependency is Snackbar.SnackbarLayout

    /**
     * For example, a 48-pixel snackbar at translationY 0 puts the label at -48, just above it.
     * Returning true reports that the child moved.
     */
    override fun onDependentViewChanged(parent: CoordinatorLayout, child: TextView, dependency: View): Boolean {
        // move the label up together with the snackbar
        child.translationY = dependency.translationY - dependency.height
        return true
    }

    override fun onDependentViewRemoved(parent: CoordinatorLayout, child: TextView, dependency: View) {
        // Clears the offset so the label returns to its laid-out position.
        child.translationY = 0f
    }

}
