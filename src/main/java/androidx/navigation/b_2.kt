/*
 * Kotlin extension that finds a NavController from an Activity by view id.
 */
@file:JvmName("b_2")

package androidx.navigation

import android.app.Activity

fun Activity.findNavController(viewId: Int): NavController {
    return Navigation.findNavController(this, viewId)
}
