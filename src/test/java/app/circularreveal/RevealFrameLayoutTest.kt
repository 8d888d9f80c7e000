/*
 * Exercises the circular reveal views with Robolectric's native graphics, so drawing yields real
 * pixels. A reveal animation grows a RevealFrameLayout's radius from 0 to the distance of its
 * farthest corner and leaves the layout opaque. Creating an animator without reveal info throws.
 * RevealFrameLayout and RevealCardView paint the scrim and overlay the same way.
 */
package app.circularreveal

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.circularreveal.cardview.RevealCardView
import app.geometry.GeometryUtils
import com.google.android.material.circularreveal.CircularRevealWidget
import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RevealFrameLayoutTest {
    /**
     * Measures and lays out at exactly 100 by 100, because views built outside an activity have no
     * parent to size them.
     */
    private fun <T : View> laidOut(view: T): T {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 100, 100)
        return view
    }

    @Test
    fun revealGrowsFromTheCentreToTheFarthestCorner() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = RevealFrameLayout(activity, null)
        layout.setBackgroundColor(Color.WHITE)
        activity.setContentView(layout, ViewGroup.LayoutParams(100, 100))
        // Lets posted main-thread work, such as the layout pass, run before the reveal starts.
        shadowOf(Looper.getMainLooper()).idle()
        layout.revealInfo = RevealInfo(50f, 50f, 0f)
        assertFalse(layout.isOpaque)

        // The centre (50, 50) of a 100 by 100 box is sqrt(50² + 50²), about 70.71, from every
        // corner.
        val fullRadius = GeometryUtils.maxCornerDistance(50f, 50f, 0f, 0f, 100f, 100f)
        val reveal = RevealAnimations.createRevealAnimator(layout, 50f, 50f, fullRadius)
        reveal.addListener(RevealAnimations.createRevealListener(layout))
        reveal.start()
        // end() jumps synchronously to the final radius and runs the listeners, so the assertions
        // below see the finished state.
        reveal.end()

        assertEquals(fullRadius, layout.revealInfo!!.radius, 0.01f)
        assertTrue(layout.isOpaque)
    }

    @Test(expected = IllegalStateException::class)
    fun aRevealNeedsAStartingRevealInfo() {
        val layout = RevealFrameLayout(RuntimeEnvironment.getApplication(), null)
        RevealAnimations.createRevealAnimator(layout, 50f, 50f, 80f)
    }

    @Test
    fun bothViewsDrawTheirContentScrimAndOverlayThroughTheHelper() {
        val context = RuntimeEnvironment.getApplication()
        val frame = RevealFrameLayout(context, null).apply { setBackgroundColor(Color.WHITE) }
        val card = RevealCardView(context, null).apply { setCardBackgroundColor(Color.WHITE) }
        for (view in listOf<CircularRevealWidget>(frame, card)) {
            laidOut(view as View)
            view.revealInfo = RevealInfo(50f, 50f, 40f)
            // Red at alpha 128 blended over white gives red 255 and green about 127, the values
            // checked at (20, 20).
            view.circularRevealScrimColor = 0x80FF0000.toInt()
            // The overlay's bounds are 0..10, yet the exact blue asserted at (50, 50) shows it is
            // drawn last, over the scrim, at the reveal centre.
            view.circularRevealOverlayDrawable = ColorDrawable(Color.BLUE).apply { setBounds(0, 0, 10, 10) }
            val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))

            val scrimmed = bitmap.getPixel(20, 20)
            assertEquals(255, Color.red(scrimmed))
            assertEquals(127.0, Color.green(scrimmed).toDouble(), 2.0)
            assertEquals(Color.BLUE, bitmap.getPixel(50, 50))
        }
    }
}
