/*
 * Shows at most one toast at a time. Each new message cancels the previous toast before a
 * replacement is built from the application context, and resource ids are resolved through the
 * ResourceReader.
 */
package com.belritra.utils.storage

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import com.belritra.utils.ResourceReader

class ToastPresenter constructor(
  context: Context,
  private val resourceResolver: ResourceReader
) {

  private val appContext: Context = context.applicationContext
  private var toast: Toast = Toast.makeText(context, "", Toast.LENGTH_LONG)

  fun showResource(@StringRes resId: Int, duration: Int = Toast.LENGTH_LONG) {
    show(resourceResolver.getString(resId), duration)
  }

  fun show(msg: CharSequence, duration: Int) {
    cancel()
    // The application context is used so that the toast holds no reference to a shorter-lived
    // context.
    toast = Toast.makeText(appContext, msg, duration)
    toast.show()
  }

  fun cancel() {
    // The current toast is cancelled whether or not it is showing.
    toast.cancel()
  }
}
