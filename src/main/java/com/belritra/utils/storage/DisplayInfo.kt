/*
 * Reads screen metrics from a Context: bar heights, screen size, density and tablet status, and
 * converts between dp and pixels. The bar heights and screen size are getters, so they are
 * recomputed on every read. isTablet and density are fixed when the object is constructed.
 */
package com.belritra.utils.storage

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager

class DisplayInfo(private val context: Context) {

  /**
   * True only when the screen layout size is large or extra large (value 3 or above) and the
   * density is medium, high, xhigh or TV; any other density, such as xxhigh, gives false.
   */
  private fun detectTablet(): Boolean {
    val xlarge = (context.resources
      .configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= 3
    if (xlarge) {
      val metrics = DisplayMetrics()
      val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
      windowManager.defaultDisplay.getMetrics(metrics)
      when (metrics.densityDpi) {
        DisplayMetrics.DENSITY_HIGH,
        DisplayMetrics.DENSITY_MEDIUM,
        DisplayMetrics.DENSITY_TV,
        DisplayMetrics.DENSITY_XHIGH -> return true
      }
    }
    return false
  }

  val actionBarHeight: Int
    get() {
      // Resolves the theme's actionBarSize and converts it to pixels; a theme without that
      // attribute gives 0.
      return TypedValue().let { typedValue ->
        if (context.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
          TypedValue.complexToDimensionPixelSize(typedValue.data,
            context.resources.displayMetrics)
        } else 0
      }
    }

  val screenSize: Point
    get() {
      val size = Point()
      (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        .defaultDisplay
        .getSize(size)
      return size
    }

  val navigationBarHeight: Int
    get() {
      // Looks up the platform dimension by name; a missing resource yields id 0 and a height of 0.
      val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
      return if (resourceId > 0) {
        context.resources.getDimensionPixelSize(resourceId)
      } else {
        0
      }
    }

  /**
   * Status bar plus action bar; either part is 0 when it cannot be resolved.
   */
  val topBarHeight: Int
    get() = statusBarHeight + actionBarHeight

  val statusBarHeight: Int
    get() {
      val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
      return if (resourceId > 0) {
        context.resources.getDimensionPixelSize(resourceId)
      } else {
        0
      }
    }

  val isTablet: Boolean = detectTablet()

  val density: Float = context.resources.displayMetrics.density

  fun dpToPx(dp: Float): Float =
    TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      dp,
      context.resources.displayMetrics)

  /**
   * toInt truncates; at density 1.5, 3 dp is 4.5 px, which becomes 4.
   */
  fun dpToPxInt(dp: Int): Int =
    TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      dp.toFloat(),
      context.resources.displayMetrics).toInt()

  /**
   * Truncates as well; at density 2.0, 75 px is 37.5 dp, which becomes 37.
   */
  fun pxToDp(px: Int) = (px / density).toInt()
}
