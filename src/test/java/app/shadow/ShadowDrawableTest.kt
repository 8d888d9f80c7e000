/*
 * Draws ShadowDrawable into a real bitmap and checks where the shadow lands and which padding it
 * reports, both rounded and unrounded.
 */
package app.shadow

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShadowDrawableTest {
    /**
     * The content is transparent, so any visible pixel in the bitmap belongs to the shadow.
     */
    private fun shadow() = ShadowDrawable(
        RuntimeEnvironment.getApplication(), ColorDrawable(Color.TRANSPARENT), 8f, 4f, 4f)

    @Test
    fun drawsAShadowAlongTheEdgesAroundAnEmptyMiddle() {
        val drawable = shadow().apply { setBounds(0, 0, 100, 100) }
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        drawable.draw(Canvas(bitmap))

        assertTrue(Color.alpha(bitmap.getPixel(50, 97)) > 0)
        assertTrue(Color.alpha(bitmap.getPixel(2, 50)) > 0)
        // The middle stays fully transparent, which shows the shadow forms only a frame along the
        // edges.
        assertEquals(0, Color.alpha(bitmap.getPixel(50, 50)))
    }

    @Test
    fun paddingLeavesRoomForTheShadowAndItsCorners() {
        val padding = Rect()
        assertTrue(shadow().getPadding(padding))
        val vertical = Math.ceil(ShadowDrawable.calculateVerticalPadding(4f, 8f, true).toDouble()).toInt()
        val horizontal = Math.ceil(ShadowDrawable.calculateHorizontalPadding(4f, 8f, true).toDouble()).toInt()
        assertEquals(Rect(horizontal, vertical, horizontal, vertical), padding)
        // Pins the rounded values: the ceiling of the computed paddings is 7 at the sides and 9 at
        // the top and bottom.
        assertEquals(Rect(7, 9, 7, 9), padding)

        // With false, the exact paddings are 6 and 4, smaller than the 9 and 7 that getPadding
        // reports.
        assertEquals(6f, ShadowDrawable.calculateVerticalPadding(4f, 8f, false), 0f)
        assertEquals(4f, ShadowDrawable.calculateHorizontalPadding(4f, 8f, false), 0f)
    }
}
