package com.belritra.keyboardwedge

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.belritra.KeyboardWedge.R
import com.belritra.barcodepicker.internal.EngineThreads
import com.belritra.injection.Injector
import com.belritra.keyboardwedge.ui.main.MainActivity
import com.belritra.users.User
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app as Android starts it, and waits for what its background work brings about. */
object AppTesting {
    val graph get() = Injector.getAppComponent()

    fun launch(): MainActivity {
        EngineThreads.dropDead()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    fun destination(activity: MainActivity) =
        Navigation.findNavController(activity, R.id.nav_host).currentDestination?.id

    /** The screen on top of the navigation host. */
    fun screen(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host)?.childFragmentManager?.fragments?.lastOrNull()

    /**
     * Runs the main thread's work, its clock going along, until the condition holds; downloads and
     * timers run on their own threads.
     */
    fun waitFor(what: String, seconds: Int = 30, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** The views of a type below the root, in layout order. */
    inline fun <reified T : View> views(root: View): List<T> = allViews(root).filterIsInstance<T>()

    fun allViews(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { allViews(group.getChildAt(it)) } } ?: emptyList())

    /** The texts that show below the root. */
    fun shownTexts(root: View): List<String> =
        views<TextView>(root).filter { it.isShown && it.text.isNotEmpty() }.map { it.text.toString() }

    /** A user that signed in before, as the MDM and OEM sign-ins make one: no deployment to download. */
    fun activeLocalUser(): User = User("0", licenseKey = "key").also {
        it.activeState.set(true)
        graph.users.setActive(it)
    }
}
