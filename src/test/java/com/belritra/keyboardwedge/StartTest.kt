package com.belritra.keyboardwedge

import android.os.Looper
import com.belritra.KeyboardWedge.R
import com.belritra.keyboardwedge.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.navigation.Navigation

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startsOnSignIn() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val nav = Navigation.findNavController(controller.get(), R.id.nav_host)
        assertEquals(R.id.signInFragment, nav.currentDestination?.id)
    }
}
