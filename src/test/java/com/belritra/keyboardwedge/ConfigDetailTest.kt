/*
 * Opens the config detail destination straight through the nav controller from the overview, once
 * with the id of a config saved in setup and once with a config's JSON. It checks the node path
 * list, the back handling and saving. Setup stores ConfigEditTest's CONFIG as a local config
 * before launch, so the id l1 resolves to that config.
 */
package com.belritra.keyboardwedge

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.belritra.KeyboardWedge.R
import com.belritra.configs.Config
import com.belritra.keyboardwedge.AppTesting.activeLocalUser
import com.belritra.keyboardwedge.AppTesting.destination
import com.belritra.keyboardwedge.AppTesting.graph
import com.belritra.keyboardwedge.AppTesting.launch
import com.belritra.keyboardwedge.AppTesting.screen
import com.belritra.keyboardwedge.AppTesting.shownTexts
import com.belritra.keyboardwedge.AppTesting.views
import com.belritra.keyboardwedge.AppTesting.waitFor
import com.belritra.keyboardwedge.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSettings

/** The config detail screen, a destination of the navigation graph that is opened with a config id or a config's JSON. */
@RunWith(RobolectricTestRunner::class)
class ConfigDetailTest {
    private lateinit var activity: MainActivity

    @Before
    fun openTheOverview() {
        ShadowSettings.setCanDrawOverlays(true)
        activeLocalUser()
        graph.settings.saveConfig(graph.config.parseConfig(ConfigEditTest.CONFIG, origin = Config.Origin.LOCAL))
        activity = launch()
        waitFor("the overview") { destination(activity) == R.id.configOverviewFragment }
    }

    private fun view() = screen(activity)!!.requireView()

    /**
     * Waits after navigating so that the detail fragment is current before its view is read.
     */
    private fun show(arguments: Bundle) {
        Navigation.findNavController(activity, R.id.nav_host).navigate(R.id.configDetailFragment, arguments)
        waitFor("the config detail") { destination(activity) == R.id.configDetailFragment }
    }

    /**
     * Reads one text per row of the single RecyclerView by adapter position. Each row must hold
     * exactly one TextView and be bound; otherwise findViewHolderForAdapterPosition returns null
     * and the !! fails.
     */
    private fun nodePaths() = views<RecyclerView>(view()).single().let { list ->
        (0 until list.adapter!!.itemCount).map { views<TextView>(list.findViewHolderForAdapterPosition(it)!!.itemView).single().text.toString() }
    }

    @Test
    fun aStoredConfigShowsItsNodePathsAndWithoutBackFinishesTheActivity() {
        // With isBackable false, back finishes the activity instead of returning to the overview.
        show(Bundle().apply { putString("configId", "l1"); putBoolean("isBackable", false) })
        assertTrue("Local config" in shownTexts(view()))
        assertEquals(listOf("Order field"), nodePaths())

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aConfigGivenAsJsonIsShownAndSaved() {
        show(Bundle().apply {
            // The JSON holds one node path, whose name the list must show.
            putString("config", """{"id": "j1", "name": "Shared config", "nodePaths": [{"name": "Scanned field", "actionData": {"transformer": 0}}]}""")
            putBoolean("isEditable", true)
        })
        assertEquals(listOf("Scanned field"), nodePaths())
        views<EditText>(view()).single { it.text.toString() == "Shared config" }.setText("Renamed config")

        // Saving runs through the toolbar's save item, just as a tap would.
        views<Toolbar>(view()).first().menu.performIdentifierAction(R.id.menu_action_save, 0)
        // The name is looked up under j1, the id from the JSON, so the given config must be stored
        // under its own id with the edited name.
        waitFor("the stored config") { graph.settings.getConfig("j1")?.name?.get() == "Renamed config" }
        waitFor("the way back") { destination(activity) == R.id.configOverviewFragment }
    }
}
