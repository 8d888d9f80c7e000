/*
 * Data-binding helpers for view visibility, size, margins and image URIs. JvmName makes Java and
 * generated binding code see these functions as static methods of a class named BindingAdapters.
 */
@file:JvmName("BindingAdapters")

package com.belritra.utils.databinding

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

fun setVisible(view: View, visible: Boolean) {
    // GONE removes the view from layout, so no space is kept for it the way INVISIBLE would.
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

fun setViewHeight(view: View, height: Int) {
    val params = view.layoutParams
    // Only these three LayoutParams types are updated; any other type is left unchanged.
    when (params) {
        is RelativeLayout.LayoutParams -> params.height = height
        is CoordinatorLayout.LayoutParams -> params.height = height
        is AppBarLayout.LayoutParams -> params.height = height
    }
    // Setting layoutParams again makes the view request a new layout, so the changed height is
    // actually applied.
    view.layoutParams = params
}

fun setImageUri(view: ImageView, imageUri: String?) {
    // A null URI clears the current image.
    if (imageUri == null) {
        view.setImageURI(null)
    } else {
        view.setImageURI(Uri.parse(imageUri))
    }
}

fun setTopMargin(view: View, topMargin: Int) {
    val params = view.layoutParams
    // Uses the same three-type dispatch as setViewHeight, and other LayoutParams types keep their
    // margin.
    when (params) {
        is RelativeLayout.LayoutParams -> params.topMargin = topMargin
        is CoordinatorLayout.LayoutParams -> params.topMargin = topMargin
        is AppBarLayout.LayoutParams -> params.topMargin = topMargin
    }
    view.layoutParams = params
}

fun setMarginStart(view: View, marginStart: Int) {
    val params = view.layoutParams
    // marginStart follows layout direction, so it is the right margin in right-to-left layouts.
    when (params) {
        is RelativeLayout.LayoutParams -> params.marginStart = marginStart
        is CoordinatorLayout.LayoutParams -> params.marginStart = marginStart
        is AppBarLayout.LayoutParams -> params.marginStart = marginStart
    }
    view.layoutParams = params

}
