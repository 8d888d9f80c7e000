/*
 * WedgeConfigReader reads wedge.conf, the configs folder and wedge_logo.png from one folder, and
 * configFactory turns the readable config files into system configs. One test uses a full folder,
 * where an unparsable config is listed but skipped when loading. The other starts from an empty
 * folder, where every read comes back empty, null or false.
 */
package com.belritra.oem

import com.belritra.configs.Config
import com.belritra.configs.configFactory
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WedgeConfigReaderTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Lazy because the TemporaryFolder root exists only once the rule has run, which is after the
     * field initializers.
     */
    private val reader by lazy { WedgeConfigReader(Gson(), folder.root.path) }

    @Test
    fun readsLicenceConfigsAndLogoFromItsFolder() {
        folder.newFile("wedge.conf").writeText("""{"licenseKey": "licence from wedge.conf"}""")
        folder.newFolder("configs")
        folder.newFile("configs/tablet.json").writeText("""{"id": "tablet", "name": "Tablet"}""")
        folder.newFile("configs/broken.json").writeText("""{"name": """)
        val logo = folder.newFile("wedge_logo.png")

        assertEquals("licence from wedge.conf", reader.readLicenseKey())
        assertTrue(reader.hasConfigFile())
        assertTrue(reader.hasConfigsDirectory())
        // Both files count here, the broken one included.
        assertEquals(2, reader.listConfigFiles().size)
        assertEquals(logo.canonicalPath, reader.getLogoPath())

        // the file that does not parse is skipped
        val config = configFactory(reader).loadSystemConfigs().single()
        assertEquals("Tablet", config.name.get())
        assertEquals(Config.Origin.SYSTEM_FILE, config.origin.get())
        assertTrue(config.filePath.endsWith("tablet.json"))
        // Configs read from files are marked SYSTEM_FILE and cannot be saved.
        assertFalse(config.isSavable())
    }

    @Test
    fun missingOrMalformedFilesGiveNothing() {
        assertNull(reader.readLicenseKey())
        assertFalse(reader.hasConfigFile())
        assertFalse(reader.hasConfigsDirectory())
        assertTrue(reader.listConfigFiles().isEmpty())
        // Returns an empty string, not null, when there is no logo.
        assertEquals("", reader.getLogoPath())
        assertTrue(configFactory(reader).loadSystemConfigs().isEmpty())

        // A file that exists but is not JSON still counts as present, yet yields no key.
        folder.newFile("wedge.conf").writeText("licenseKey")
        assertTrue(reader.hasConfigFile())
        assertNull(reader.readLicenseKey())
    }
}
