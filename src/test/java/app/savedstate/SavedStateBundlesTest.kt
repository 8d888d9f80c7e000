/*
 * Round-trips SavedStateBundles through a Parcel, checking that each keyed Bundle comes back with
 * its contents and that an empty map stays empty.
 */
package app.savedstate

import android.os.Bundle
import android.os.Parcel
import androidx.customview.view.AbsSavedState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SavedStateBundlesTest {
    private fun roundTrip(state: SavedStateBundles): SavedStateBundles {
        val parcel = Parcel.obtain()
        state.writeToParcel(parcel, 0)
        // Rewinds the parcel so createFromParcel reads from the start of what writeToParcel wrote.
        parcel.setDataPosition(0)
        return SavedStateBundles.CREATOR.createFromParcel(parcel)
    }

    @Test
    fun bundlesSurviveAParcelInOrder() {
        // EMPTY_STATE stands for a parent with no saved state of its own.
        val state = SavedStateBundles(AbsSavedState.EMPTY_STATE)
        state.bundles.put("first", Bundle().apply { putInt("n", 1) })
        state.bundles.put("second", Bundle().apply { putString("s", "two") })

        val read = roundTrip(state)
        assertEquals(2, read.bundles.size())
        assertEquals(1, read.bundles.get("first")!!.getInt("n"))
        assertEquals("two", read.bundles.get("second")!!.getString("s"))
        assertEquals(0, roundTrip(SavedStateBundles(AbsSavedState.EMPTY_STATE)).bundles.size())
    }
}
