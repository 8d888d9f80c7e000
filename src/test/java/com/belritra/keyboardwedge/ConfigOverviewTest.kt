/*
 * Exercises the config overview against a DeploymentServer that serves deployment JSON files from
 * a temporary folder. Setup writes team.json with two configs and starts the server with port 0.
 * It downloads the team deployment, which makes an active user, then launches the app and waits
 * for the first config in the list. Tests rewrite team.json and pull to refresh to change what the
 * server returns, or stop the server to make the download fail. After each test the server is
 * stopped again.
 */
package com.belritra.keyboardwedge

import android.content.Intent
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cloudserver.DeploymentServer
import com.belritra.KeyboardWedge.R
import com.belritra.configs.Config
import com.belritra.configs.providers.ConfigProviders
import com.belritra.keyboardwedge.AppTesting.destination
import com.belritra.keyboardwedge.AppTesting.graph
import com.belritra.keyboardwedge.AppTesting.launch
import com.belritra.keyboardwedge.AppTesting.screen
import com.belritra.keyboardwedge.AppTesting.shownTexts
import com.belritra.keyboardwedge.AppTesting.views
import com.belritra.keyboardwedge.AppTesting.waitFor
import com.belritra.keyboardwedge.configlist.ConfigItemView
import com.belritra.keyboardwedge.configlist.ConfigListAdapter
import com.belritra.keyboardwedge.ui.main.MainActivity
import com.belritra.utils.env.WedgeDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.io.File

/** The config overview of a user signed in to a deployment of the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ConfigOverviewTest {
    @get:Rule
    val deployments = TemporaryFolder()
    private lateinit var server: DeploymentServer
    private lateinit var activity: MainActivity

    /**
     * Rewrites the deployment that the server returns; each config is raw JSON, joined into the
     * config array with commas.
     */
    private fun deploy(vararg configs: String, trialExpired: Boolean = false) =
        File(deployments.root, "team.json").writeText(
            """{"uuid": "team", "trialExpired": $trialExpired, "config": [${configs.joinToString()}]}""")

    @Before
    fun signIn() {
        deploy("""{"id": "c1", "name": "Team config", "targetUri": "https://forms.example/order"}""",
            """{"id": "c2", "name": "Second config"}""")
        // Port 0 is passed, and whatever start() returns is what downloadConfigs uses to reach the
        // server.
        server = DeploymentServer(deployments.root.toPath(), 0)
        // The download runs once subscribed, and the wait below polls until it has made an active
        // user.
        graph.cloud.downloadConfigs(server.start(), "team", true).subscribe()
        waitFor("the sign-in") { graph.users.active != null }
        ShadowSettings.setCanDrawOverlays(true)
        activity = launch()
        waitFor("the deployment's config") { "Team config" in names() }
    }

    @After
    fun stopTheServer() {
        server.stop()
    }

    private fun view() = screen(activity)!!.requireView()
    private fun list() = views<RecyclerView>(view()).single()
    private fun names() = (list().adapter as ConfigListAdapter).configs.map { it.name.get() }
    /**
     * Scrolls first so that the row gets a bound view holder, because a row off screen has none.
     */
    private fun row(name: String): RecyclerView.ViewHolder {
        list().scrollToPosition(names().indexOf(name))
        waitFor("the row of $name") { list().findViewHolderForAdapterPosition(names().indexOf(name)) != null }
        return list().findViewHolderForAdapterPosition(names().indexOf(name))!!
    }

    private fun pullToRefresh() {
        val refresh = views<SwipeRefreshLayout>(view()).single()
        // The listener is read from SwipeRefreshLayout's private field mListener and called
        // directly, which starts the same refresh that a pull would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun anEnableToggleIsKept() {
        // the first config is enabled, as one always is; the second is switched on
        val store = ConfigProviders().createConfigStore(WedgeDatabase(RuntimeEnvironment.getApplication()), graph.gsonWithBindings, graph.config)
        val stored = { store.getConfig(graph.users.active).single { it.id == "c2" }.enabledState.get() }
        assertFalse(stored())
        // The row must have exactly one switch, and clicking it turns c2 on.
        views<SwitchCompat>(row("Second config").itemView).single().performClick()
        waitFor("the stored toggle") { stored() }
    }

    @Test
    fun aRecycledRowStillFollowsOemMode() {
        val adapter = list().adapter as ConfigListAdapter
        val holder = row("Second config") as ConfigListAdapter.ConfigViewHolder
        // Recycling the holder and binding it again at its position must leave the rebound row
        // following later OEM mode changes.
        adapter.onViewRecycled(holder)
        adapter.onBindViewHolder(holder, names().indexOf("Second config"))
        WedgeApplication.appComponent.servicePreferences.setOemMode(true)
        // Once OEM mode is on, the rebound row's switch state must turn true.
        waitFor("the row in OEM mode") { (holder.itemView as ConfigItemView).viewModel.switchState.get() }
    }

    @Test
    fun swipingDeletesAndUndoBringsBack() {
        graph.settings.saveConfig(graph.config.parseConfig("""{"id": "l1", "name": "Local config"}""", origin = Config.Origin.LOCAL))
        waitFor("the local config") { "Local config" in names() }

        (list().adapter as ConfigListAdapter).swipeHelper.onSwiped(row("Local config"), ItemTouchHelper.START)
        // The config must leave the list and the deletion snackbar must show; its undo button then
        // brings the config back.
        waitFor("the deletion") { "Local config" !in names() && activity.getString(R.string.snackbar_config_deleted) in shownTexts(view()) }
        views<Button>(view()).single { it.text == activity.getString(R.string.snackbar_action_undo) }.performClick()
        waitFor("the undo") { "Local config" in names() }
    }

    @Test
    fun pullToRefreshDownloadsTheDeploymentAgain() {
        // c2 is renamed on the server, so the refresh must replace the name the list shows.
        deploy("""{"id": "c1", "name": "Team config"}""", """{"id": "c2", "name": "New config"}""")
        pullToRefresh()
        waitFor("the new config") { "New config" in names() }
        // The refresh spinner must stop once the download has ended.
        waitFor("the spinner's end") { !views<SwipeRefreshLayout>(view()).single().isRefreshing }
    }

    @Test
    fun theTargetButtonOpensTheConfigsTarget() {
        views<Button>(row("Team config").itemView).single { it.text == activity.getString(R.string.config_open_target) }.performClick()
        waitFor("the target") { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://forms.example/order", opened.action to opened.dataString)
    }

    @Test
    fun anExpiredTrialAndAnUnreachableServerShowTheirSnackbars() {
        // The trialExpired flag makes the next refresh show the trial message.
        deploy("""{"id": "c1", "name": "Team config"}""", trialExpired = true)
        pullToRefresh()
        waitFor("trial expired") { activity.getString(R.string.trial_expired_error_message) in shownTexts(view()) }

        // With the server stopped, the next refresh fails and shows a snackbar with a retry
        // action, while the overview stays current.
        server.stop()
        pullToRefresh()
        waitFor("sync failed") { activity.getString(R.string.snackbar_sync_failed) in shownTexts(view()) }
        assertTrue(activity.getString(R.string.snackbar_action_retry) in shownTexts(view()))
        assertEquals(R.id.configOverviewFragment, destination(activity))
    }
}
