/*
 * Parses one config JSON that fills many sections through the app's Config.ConfigFactory, and
 * checks the parsed values and a default. It then checks that copyConfig changes only the id and
 * origin in the serialized form, and that it keeps the case section and, when asked, the transient
 * state. Malformed JSON must fail with JsonParseException.
 */
package com.belritra.configs

import com.belritra.configs.hardwarebutton.HardwareSettings
import com.belritra.configs.hardwarebutton.KeyBindingParser
import com.belritra.configs.hardwarebutton.VolumeUpBinding
import com.belritra.configs.serialization.SerializableBarcode
import com.belritra.injection.gson.GsonFactory
import com.belritra.recognition.Barcode
import com.google.gson.JsonParseException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import scan.barcode.model.BarcodeImpl

@RunWith(RobolectricTestRunner::class)
class ConfigJsonTest {
    private val factory = configFactory()
    /**
     * The library's own name for EAN-13, so the symbology keys in the JSON match the name
     * getSymbologies is queried with.
     */
    private val ean13 = Barcode.symbologyToString(Barcode.symbologyEan13)

    /**
     * Inside the raw string, com\\.example\\..* reaches JSON as written and decodes to the regex
     * com\.example\..*, the same text as the Kotlin literal checked below.
     */
    private val json = """{
        "id": "c1", "name": "Goods in", "rank": 7, "package": "com\\.example\\..*",
        "keyboard": {"inputMethodCommitText": true, "inputKeyDelay": 20, "initialDelay": 300},
        "hardwareButton": {"enabled": true, "keyBinding": "volumeUp", "priority": "wedge"},
        "barcodeScanner": {"guiStyle": "laser", "torchButton": false, "cameraButton": "always",
            "recognitionSettings": {"symbologies": ["$ean13"], "matrixScanEnabled": true}},
        "case": {"timeout": 900, "modes": ["forward"]},
        "scanSpecs": [{"symbologies": ["$ean13"], "optional": true, "validation": "\\d+",
            "transformation": ["<", 0, ">"]}],
        "appendKeyPress": "tab", "enabledDefault": "alwaysEnabled",
        "continuousScanning": {"enabled": true, "separator": ";"},
        "nodePaths": [{"name": "Field", "actionData": {"transformer": ["#", {"scan": 0}]}}]
    }"""

    @Test
    fun configSurvivesTheJsonRoundTrip() {
        val config = factory.parseConfig(json)
        assertEquals("c1", config.id)
        // With no package key the pattern is .*, which matches any package name.
        assertEquals(".*", factory.parseConfig("{}").packagePatternText.get())
        assertEquals("com\\.example\\..*", config.packagePatternText.get())
        assertEquals(300L, config.keyboard.initialDelay.get())
        assertTrue(config.hardwareButton.keyBinding.get() is VolumeUpBinding)
        // The JSON value wedge maps to ALWAYS_WEDGE.
        assertEquals(HardwareSettings.BindingPriority.ALWAYS_WEDGE, config.hardwareButton.priority.get())
        assertEquals(BarcodeScannerSettings.GuiStyle.LASER, config.barcodeScanner.guiStyle.get())
        assertEquals(BarcodeScannerSettings.CameraSwitchVisibility.ALWAYS, config.barcodeScanner.cameraButton.get())
        assertFalse(config.barcodeScanner.torchButton.get())
        assertTrue(config.barcodeScanner.recognitionSettings.getSymbologies().getValue(ean13).enabled)
        assertEquals(Config.KeyPress.TAB, config.appendKeyPress.get())
        assertEquals(Config.EnabledDefault.ALWAYS_ENABLED, config.enabledDefault.get())
        assertEquals(";", config.continuousScanning.separator.get())
        val rule = config.scanSpecs.single()
        assertTrue(rule.isOptional)
        // The transformation list puts the 0 entry where the data goes, so "123" becomes "<123>".
        assertEquals("<123>", rule.transform(SerializableBarcode(Barcode.symbologyEan13, "123")).data)
        val barcode = BarcodeImpl(ean13, "42", "42".toByteArray())
        // The {"scan": 0} entry takes the first barcode of the list, so "42" becomes "#42".
        assertEquals("#42", config.nodePaths.single().actionData.transformer.transform(listOf(barcode)).data)

        val gson = GsonFactory.createGson(KeyBindingParser())
        val copy = factory.copyConfig(config, origin = Config.Origin.CLOUD)
        assertNotEquals(config.id, copy.id)
        assertEquals(Config.Origin.CLOUD, copy.origin.get())
        // Replacing c1 with the new id in the original's JSON must give the copy's JSON, so no
        // other serialized field changes.
        assertEquals(gson.toJson(config).replace("c1", copy.id), gson.toJson(copy))
        // the "case" section, and that there is none, survive the copy
        assertTrue(copy.caseSettings.initialized)
        assertFalse(factory.copyConfig(factory.parseConfig("{}")).caseSettings.initialized)
        // the indiscriminate copy keeps the transient state too
        config.enabledState.set(true)
        // enabledState is set first so that the indiscriminate copy has a true value to keep.
        assertTrue(factory.copyConfig(config, indiscriminate = true).enabledState.get())
    }

    @Test
    fun badJsonIsRefused() {
        // A truncated object, an array and an unknown key binding must each throw
        // JsonParseException; the binding error surfaces as that type too.
        for (bad in listOf("{\"name\": ", "[]", """{"hardwareButton": {"keyBinding": "power"}}""")) {
            try {
                factory.parseConfig(bad)
                fail(bad)
            } catch (expected: JsonParseException) {
            }
        }
    }
}
