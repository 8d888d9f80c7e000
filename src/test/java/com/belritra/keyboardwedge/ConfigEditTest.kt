/*
 * Exercises the config edit screen and the symbology screens opened from it. Setup saves CONFIG as
 * local config l1 before launch and waits until the list shows it. The helpers find views by type,
 * hint or text, trigger toolbar items and read back what settings stored. Each test edits through
 * the views, saves through the menu, and then checks the stored config, a toast or the navigation
 * destination, since saving and refusing show up there. CONFIG in the companion object is also the
 * setup config of ConfigDetailTest.
 */
package com.belritra.keyboardwedge

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.belritra.KeyboardWedge.R
import com.google.gson.JsonParser
import com.belritra.configs.BarcodeScannerSettings.CameraSwitchVisibility
import com.belritra.configs.BarcodeScannerSettings.GuiStyle
import com.belritra.configs.Config
import com.belritra.keyboardwedge.AppTesting.activeLocalUser
import com.belritra.keyboardwedge.AppTesting.allViews
import com.belritra.keyboardwedge.AppTesting.destination
import com.belritra.keyboardwedge.AppTesting.graph
import com.belritra.keyboardwedge.AppTesting.launch
import com.belritra.keyboardwedge.AppTesting.screen
import com.belritra.keyboardwedge.AppTesting.shownTexts
import com.belritra.keyboardwedge.AppTesting.views
import com.belritra.keyboardwedge.AppTesting.waitFor
import com.belritra.keyboardwedge.configlist.ConfigListAdapter
import com.belritra.keyboardwedge.ui.configs.overview.ConfigOverviewFragmentDirections
import com.belritra.keyboardwedge.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

/** The config edit screen and the symbology screens, reached from the overview of an OEM device, whose taps open configs. */
@RunWith(RobolectricTestRunner::class)
class ConfigEditTest {
    private lateinit var activity: MainActivity

    @Before
    fun openTheOverview() {
        ShadowSettings.setCanDrawOverlays(true)
        activeLocalUser()
        // OEM mode is set before launch, so the overview is built in that mode from the start.
        WedgeApplication.appComponent.servicePreferences.setOemMode(true)
        graph.settings.saveConfig(graph.config.parseConfig(CONFIG, origin = Config.Origin.LOCAL))
        activity = launch()
        // Waiting for the name as well as the destination makes sure the adapter already holds the
        // saved config before any row is looked up.
        waitFor("the overview") { destination(activity) == R.id.configOverviewFragment && "Local config" in names() }
    }

    private fun view() = screen(activity)!!.requireView()
    /**
     * The names come from the adapter's own config list, so their indexes are the adapter
     * positions that open() uses.
     */
    private fun names() = (views<RecyclerView>(view()).single().adapter as ConfigListAdapter).configs.map { it.name.get() }
    /**
     * Reads the config fresh from settings on each call; the !! fails the test once l1 is deleted.
     */
    private fun stored() = graph.settings.getConfig("l1")!!

    private fun open(name: String) {
        val list = views<RecyclerView>(view()).single()
        // indexOf gives -1 for a name not in the list; then no view holder is found and the !!
        // fails.
        val row = list.findViewHolderForAdapterPosition(names().indexOf(name))!!.itemView
        // Taps the first view in layout order that has a click listener.
        allViews(row).first { it.hasOnClickListeners() }.performClick()
        // Waiting for the name among the EditTexts makes sure the fields hold that config's
        // values, not just that the screen is current.
        waitFor("the edit screen of $name") { destination(activity) == R.id.configEditFragment && name in texts() }
    }

    private fun texts() = views<EditText>(view()).map { it.text.toString() }
    /**
     * Positions of all spinners in layout order: GUI style, camera switch, then key press, as the
     * tests compare them.
     */
    private fun spinners() = views<Spinner>(view()).map { it.selectedItemPosition }
    /**
     * single() fails if no switch, or more than one, carries the label.
     */
    private fun switch(text: Int) = views<SwitchCompat>(view()).single { it.text == activity.getString(text) }
    private fun field(hint: Int) = views<EditText>(view()).single { it.hint == activity.getString(hint) }
    private fun menu(item: Int) = views<Toolbar>(view()).first().menu.performIdentifierAction(item, 0)
    /**
     * The latest toast stays readable for the whole test, so it is reset wherever an old one could
     * satisfy the next wait.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun tappingAConfigOpensItsValues() {
        open("Local config")
        // The positions are the enum ordinals of laser, always and tab from CONFIG.
        assertEquals(listOf(GuiStyle.LASER.ordinal, CameraSwitchVisibility.ALWAYS.ordinal, Config.KeyPress.TAB.ordinal), spinners())
        assertTrue(switch(R.string.config_aim_and_scan).isChecked)
        // The validation pattern and the first and last parts of the transformation fill the
        // validation, prefix and suffix fields.
        assertEquals(listOf("[0-9]+", "A-", "-Z"), listOf(R.string.config_validation, R.string.config_prefix, R.string.config_suffix).map { field(it).text.toString() })
        // matrix scan isn't offered for the laser; of the GUI styles only the default and the laser can be picked
        assertEquals(View.GONE, switch(R.string.config_matrix_scan).visibility)
        val styles = views<Spinner>(view()).first().adapter as ArrayAdapter<*>
        // isEnabled is asked for every GuiStyle ordinal, so this expected list must grow along
        // with GuiStyle's values.
        assertEquals(listOf(true, true, false, false, false), GuiStyle.values().map { styles.isEnabled(it.ordinal) })
    }

    @Test
    fun savedValuesAreBackAfterReopening() {
        open("Local config")
        // zip pairs the spinners in layout order with the new ordinals; a spinner beyond the third
        // would be left unchanged.
        views<Spinner>(view()).zip(listOf(GuiStyle.DEFAULT, CameraSwitchVisibility.TABLET_ONLY, Config.KeyPress.ENTER).map { it.ordinal })
            .forEach { (spinner, position) -> spinner.setSelection(position) }
        // The matrix scan switch shows only once the style is no longer laser, so the test waits
        // for it before tapping it.
        waitFor("matrix scan for the default style") { switch(R.string.config_matrix_scan).isShown }
        // CONFIG has matrix scan and aim and scan both on, so these two clicks turn both off.
        switch(R.string.config_matrix_scan).performClick()
        switch(R.string.config_aim_and_scan).performClick()
        field(R.string.config_validation).setText("[A-Z]+")
        field(R.string.config_prefix).setText("B-")
        field(R.string.config_suffix).setText("-Y")
        menu(R.id.menu_action_save)
        // The success message on screen shows that the save has finished before back is pressed.
        waitFor("the saved message") { activity.getString(R.string.config_update_success) in shownTexts(view()) }

        activity.onBackPressed()
        waitFor("the overview") { destination(activity) == R.id.configOverviewFragment }
        open("Local config")
        assertEquals(listOf(GuiStyle.DEFAULT.ordinal, CameraSwitchVisibility.TABLET_ONLY.ordinal, Config.KeyPress.ENTER.ordinal), spinners())
        assertFalse(switch(R.string.config_matrix_scan).isChecked)
        assertFalse(switch(R.string.config_aim_and_scan).isChecked)
        assertEquals(listOf("[A-Z]+", "B-", "-Y"), listOf(R.string.config_validation, R.string.config_prefix, R.string.config_suffix).map { field(it).text.toString() })
        // The stored transformation keeps its middle replace step and takes the new prefix and
        // suffix at its two ends.
        assertEquals("""["B-",{"type":"replace"},"-Y"]""", stored().scanSpecs[0].transformation!!.reference)
    }

    @Test
    fun savingIsRefusedForAnUnfinishedPatternAndForAPreset() {
        open("Local config")
        // An unclosed bracket is not a valid pattern, so saving is refused and the stored pattern
        // stays [0-9]+.
        field(R.string.config_validation).setText("[0-9")
        menu(R.id.menu_action_save)
        waitFor("the refusal") { toast() == activity.getString(R.string.error_editing_config) }
        assertEquals("[0-9]+", stored().scanSpecs[0].validation.toString())
        field(R.string.config_validation).setText("[0-9]{4}")
        menu(R.id.menu_action_save)
        // A valid pattern entered after a refusal is saved, so a refusal leaves the screen
        // editable.
        waitFor("the new pattern") { stored().scanSpecs[0].validation.toString() == "[0-9]{4}" }

        activity.onBackPressed()
        waitFor("the overview") { destination(activity) == R.id.configOverviewFragment }
        // Resetting drops the first refusal's toast, which would otherwise satisfy the next wait
        // at once.
        ShadowToast.reset()
        // On focus is a config that setup did not save. Saving it is refused, and the edit screen
        // stays open.
        open("On focus")
        menu(R.id.menu_action_save)
        waitFor("the preset's refusal") { toast() == activity.getString(R.string.error_editing_config) }
        assertEquals(R.id.configEditFragment, destination(activity))
    }

    @Test
    fun aConfigWithoutScanSpecsIsSavedWithOneAndAMissingConfigGoesBack() {
        // A config with only an id and a name has no scan specs; after its pattern is edited and
        // saved, it holds exactly one spec with that pattern.
        graph.settings.saveConfig(graph.config.parseConfig("""{"id": "l2", "name": "Bare config"}""", origin = Config.Origin.LOCAL))
        waitFor("the bare config") { "Bare config" in names() }
        open("Bare config")
        field(R.string.config_validation).setText("[0-9]+")
        menu(R.id.menu_action_save)
        waitFor("the saved spec") { graph.settings.getConfig("l2")!!.scanSpecs.singleOrNull()?.validation?.toString() == "[0-9]+" }

        activity.onBackPressed()
        waitFor("the overview") { destination(activity) == R.id.configOverviewFragment }
        // The id gone matches no config, so the edit screen shows the error toast and goes back to
        // the overview.
        activity.navigationViewModel.navigate(ConfigOverviewFragmentDirections.actionToConfigEdit("gone"))
        waitFor("the way back") { toast() == activity.getString(R.string.error_opening_config) && destination(activity) == R.id.configOverviewFragment }
    }

    @Test
    fun exportSharesTheConfigAsJson() {
        open("Local config")
        menu(R.id.menu_action_export)
        val application = shadowOf(RuntimeEnvironment.getApplication())
        waitFor("the share intent") { application.peekNextStartedActivity() != null }
        val shared = application.nextStartedActivity
        assertEquals(Intent.ACTION_SEND, shared.action)
        val json = shared.getStringExtra(Intent.EXTRA_TEXT)!!
        // Serializing the parsed export again must give the same JSON tree, so the exported text
        // keeps every field that the parser reads back.
        assertEquals(JsonParser.parseString(json), JsonParser.parseString(graph.gsonWithBindings.toJson(graph.config.parseConfig(json))))
        assertEquals("l1", graph.config.parseConfig(json).id)

        // With activity checking on, no app answers ACTION_SEND, so the second export shows the
        // no-application toast instead.
        application.checkActivities(true)
        menu(R.id.menu_action_export)
        waitFor("the no-application message") { toast() == activity.getString(R.string.no_application_found_export) }
    }

    /**
     * Taps the delete button, waits until the latest dialog shows, then presses the given button
     * of that dialog.
     */
    private fun answerDeletion(button: Int) {
        views<Button>(view()).single { it.text == activity.getString(R.string.delete_config) }.performClick()
        waitFor("the confirmation") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
    }

    @Test
    fun deletingAsksFirstAndCancelKeepsTheConfig() {
        open("Local config")
        answerDeletion(DialogInterface.BUTTON_NEGATIVE)
        // After cancel the dialog closes, the edit screen stays current and the stored name is
        // unchanged.
        waitFor("the closed dialog") { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals(R.id.configEditFragment, destination(activity))
        assertEquals("Local config", stored().name.get())

        answerDeletion(DialogInterface.BUTTON_POSITIVE)
        // The list and settings are waited on separately, because a change in one is not checked
        // through the other.
        waitFor("the overview without the config") { destination(activity) == R.id.configOverviewFragment && "Local config" !in names() }
        waitFor("the deletion") { graph.settings.getConfig("l1") == null }
    }

    /**
     * Rows of the symbology list by adapter position; every row must be bound, or the !! fails.
     */
    private fun symbologyRows() = views<RecyclerView>(view()).single { it.id == R.id.recyclerSymbologies }
        .let { list -> (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView } }

    /**
     * A row is matched by its first TextView, which holds the symbology key.
     */
    private fun symbologyRow(name: String) = symbologyRows().single { views<TextView>(it).first().text == name }

    private fun openSymbology(name: String) {
        allViews(symbologyRow(name)).first { it.hasOnClickListeners() }.performClick()
        // The toolbar title equals the symbology key, which confirms that the right detail opened.
        waitFor("the detail of $name") { destination(activity) == R.id.symbologyDetailFragment && views<Toolbar>(view()).first().title == name }
    }

    private fun switchRow(label: String) = views<SwitchCompat>(view()).single { it.text == label }

    @Test
    fun symbologiesShowTheirStateAndTheirDetailIsSaved() {
        open("Local config")
        // Each row's first text is the key and its second is the enabled or disabled label.
        val states = symbologyRows().associate { row -> views<TextView>(row).let { it[0].text.toString() to it[1].text.toString() } }
        // 24 symbologies are listed, not only the three that CONFIG names.
        assertEquals(24, states.size)
        assertEquals(activity.getString(R.string.enabled), states["code39"])
        assertEquals(activity.getString(R.string.disabled), states["qr"])

        openSymbology("code39")
        assertTrue(switch(R.string.symbology_enabled).isChecked)
        assertFalse(switch(R.string.symbology_color_inverted).isChecked)
        // Checksum Mod 43 is on because CONFIG lists mod43 for code39; Full ASCII is off because
        // CONFIG does not set it.
        assertTrue(switchRow("Checksum Mod 43").isChecked)
        assertFalse(switchRow("Full ASCII Support").isChecked)
        val (min, max) = views<EditText>(view())
        // The two range fields are destructured in layout order, and their hints show the bounds
        // they start from, 3 and 40.
        assertEquals(listOf("Min length (3)", "Max length (40)"), listOf(min.hint, max.hint).map { it.toString() })

        switch(R.string.symbology_color_inverted).performClick()
        switchRow("Full ASCII Support").performClick()
        switchRow("Checksum Mod 43").performClick()
        min.setText("1")
        max.setText("8")
        menu(R.id.menu_action_save)
        // A min of 1 with a max of 8 is refused and the detail stays open; a min of 5 is then
        // accepted.
        waitFor("the refused range") { toast() == activity.getString(R.string.error_editing_config) }
        assertEquals(R.id.symbologyDetailFragment, destination(activity))

        min.setText("5")
        menu(R.id.menu_action_save)
        waitFor("the edit screen") { destination(activity) == R.id.configEditFragment }
        val saved = stored().barcodeScanner.recognitionSettings.getSymbologies().getValue("code39")
        // Min 5 and max 8 are stored as the counts 5, 6, 7 and 8. Unchecking Mod 43 leaves an
        // empty checksum set, and Full ASCII is stored as the full_ascii extension.
        assertEquals(listOf(true, true, setOf("full_ascii"), emptySet<String>(), listOf(5, 6, 7, 8)),
            listOf(saved.enabled, saved.colorInvertedEnabled, saved.extensions, saved.checksums, saved.activeSymbolCounts))

        // EAN-13 has extensions only: no checksum list, no count range
        openSymbology("ean13")
        assertTrue(switch(R.string.symbology_enabled).isShown)
        // The cards are checked in layout order; for EAN-13 only the second one stays visible.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), views<CardView>(view()).map { it.visibility })
    }

    @Test
    fun aDisabledSymbologyIsSwitchedOnAndAnEnabledOneKeepsItsSwitch() {
        open("Local config")
        openSymbology("qr")
        assertTrue(switch(R.string.symbology_enabled).isShown)
        // qr is false in CONFIG, so this click turns it on.
        switch(R.string.symbology_enabled).performClick()
        menu(R.id.menu_action_save)
        waitFor("the edit screen") { destination(activity) == R.id.configEditFragment }
        assertTrue(stored().barcodeScanner.recognitionSettings.getSymbologies().getValue("qr").enabled)

        openSymbology("ean13")
        // ean13 is enabled in CONFIG; switching it off hides every card, while the switch itself
        // stays shown.
        switch(R.string.symbology_enabled).performClick()
        waitFor("the cards hidden") { views<CardView>(view()).all { it.visibility == View.GONE } }
        assertTrue(switch(R.string.symbology_enabled).isShown)
    }

    companion object {
        /**
         * Symbologies are given either as a boolean or as an object with enabled and checksums,
         * and both forms are read. The transformation list is prefix, replace step, suffix, which
         * the edit screen shows as its prefix and suffix fields.
         */
        const val CONFIG = """{"id": "l1", "name": "Local config", "aimAndScan": true, "appendKeyPress": "tab",
            "barcodeScanner": {"guiStyle": "laser", "cameraButton": "always",
                "recognitionSettings": {"matrixScanEnabled": true, "symbologies": {"code39": {"enabled": true, "checksums": ["mod43"]}, "ean13": true, "qr": false}}},
            "scanSpecs": [{"symbologies": [], "validation": "[0-9]+", "transformation": ["A-", {"type": "replace"}, "-Z"]}],
            "nodePaths": [{"name": "Order field", "actionData": {"transformer": 0}}]}"""
    }
}
