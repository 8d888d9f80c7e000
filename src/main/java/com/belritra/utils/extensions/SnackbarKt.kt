/*
 * Attaches a dismissal listener to a Snackbar as a lambda.
 */
package com.belritra.utils.extensions

import com.google.android.material.snackbar.Snackbar

/**
 * crossinline is required because the lambda runs inside an anonymous callback object; each call
 * adds a further callback.
 */
inline fun Snackbar.addDismissCallback(crossinline callback: (event: Int) -> Unit) {
  addCallback(object : Snackbar.Callback() {
    override fun onDismissed(snackbar: Snackbar?, event: Int) {
      callback(event)
    }
  })
}
