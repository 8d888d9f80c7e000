package com.belritra.configs

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.belritra.configs.Config.EnabledDefault.*
import com.belritra.configs.Config.Origin.*
import com.belritra.configs.hardwarebutton.HardwareSettings
import com.belritra.configs.providers.InputSettings
import com.belritra.configs.serialization.BarcodeRule
import com.belritra.configs.spec.NodePathSpec
import com.belritra.oem.WedgeConfigReader
import com.belritra.utils.ResourceReader
import java.io.File
import java.io.FileNotFoundException
import java.util.ArrayList
import java.util.UUID
import java.util.regex.Pattern

/**
 * The primary constructor is private. The no-arg constructor below is what Gson calls, so the
 * property initializers run and their defaults survive missing keys.
 */
class Config private constructor(
        @SerializedName("package") private val packagePattern: Pattern? = null,
        @SerializedName("nodePaths") var nodePaths: List<NodePathSpec> = listOf()
) {
    constructor() : this(null)

    /**
     * "0" is a placeholder id. parseConfig replaces it, and isSavable rejects it.
     */
    @SerializedName("id")
    var id = "0"
        private set

    /**
     * Defaults to the creation time in milliseconds, unless the JSON supplies a rank.
     */
    @SerializedName("rank")
    var rank = System.currentTimeMillis()

    @SerializedName("name")
    val name = ObservableField<String>()

    @SerializedName("description")
    val description = ObservableField<String>()

    @SerializedName("version")
    val version = ObservableField<String>()

    @SerializedName("targetUri")
    val targetUri = ObservableField<String>()

    @SerializedName("keyboard")
    val keyboard = InputSettings()

    @SerializedName("hardwareButton")
    val hardwareButton = HardwareSettings()

    data class UiConfig(
            @SerializedName("scanButton")
            val scanButton:ViewStyle = ViewStyle.INDIVIDUAL
    ) {
        override fun toString(): String = "Ui(scanButton=$scanButton)"
    }

    // the instance is created and discarded
    init {
        UiConfig()
    }

    @SerializedName("aimAndScan")
    val aimAndScan = ObservableBoolean(false)

    @SerializedName("aimAndScanRecognitionSettings")
    val aimAndScanRecognitionSettings = SettingsMap()

    @SerializedName("barcodeSelection")
    val barcodeSelection = BarcodeSelectionSettings()

    @SerializedName("barcodeScanner")
    val barcodeScanner = BarcodeScannerSettings()

    // null, and left out when written, for JSON without a "case" section
    @SerializedName("case")
    private val caseSection: CaseSettings? = null

    val caseSettings get() = caseSection ?: CaseSettings(initialized = false)

    @SerializedName("scanSpecs")
    val scanSpecs: List<BarcodeRule> = ArrayList()

    @SerializedName("appendKeyPress")
    val appendKeyPress = ObservableField<KeyPress>()

    @SerializedName("filePath")
    var filePath: String = ""
        private set

    @SerializedName("editable")
    val editable = true

    @SerializedName("enabledDefault")
    val enabledDefault = ObservableField(EnabledDefault.DISABLED)

    // A non-serialized field for the current toggle state of a Config.
    @Transient
    val enabledState = ObservableBoolean(false)

    @SerializedName("continuousScanning")
    val continuousScanning = SeparatorSettings()

    /**
     * Transient, so it is never read from JSON. It stays PRESET unless parseConfig is given an
     * origin.
     */
    @Transient
    val origin = ObservableField(PRESET)

    @Transient
    val originLabel = ObservableField<String>()

    // text of the package pattern, ".*" when none is set
    @Transient
    val packagePatternText = ObservableField<String>()

    @Transient
    val verifyEnabled = ObservableBoolean(false)


    enum class Origin {
        @SerializedName("file") FILE,
        @SerializedName("preset") PRESET,
        @SerializedName("cloud") CLOUD,
        @SerializedName("local") LOCAL,
        @SerializedName("systemFile") SYSTEM_FILE
    }

    enum class ViewStyle  {
        @SerializedName("individual") INDIVIDUAL,
        @SerializedName("global")     GLOBAL
    }

    enum class EnabledDefault {
        @SerializedName("disabled") DISABLED,
        @SerializedName("enabled") ENABLED,
        @SerializedName("alwaysEnabled") ALWAYS_ENABLED
    }

    enum class KeyPress(val representationName: String) {
        @SerializedName("tab") TAB("Tab"),
        @SerializedName("carriage_return") CARRIAGE_RETURN("Return"),
        @SerializedName("enter") ENTER("Enter"),
        @SerializedName("nav_next") NAV_NEXT("Navigate next");

        companion object {
            fun representationNames() = values().map { it.representationName }
            @JvmStatic
            fun entriesAsStrings(): List<String> {
                return representationNames()
            }
        }
    }


    /**
     * Returns false for configs read from system files and for any config still carrying the
     * placeholder id.
     */
    fun isSavable(): Boolean {
        return origin.get() != SYSTEM_FILE && id != "0"
    }

    /**
     * Refresh the static text representations of fields, particularly those that do not
     * automatically update through the data bindings.
     *
     * !! - pass true if this is the original refresh after deserialization
     * to set the enabled state to the enabledDefault.
     *
     * See where our ConfigFactory parses the JSON
     */
    fun refreshOrigin(originalLoad: Boolean = false) {
        // A null origin matches no branch and leaves the label unchanged.
        when (origin.get()) {
            FILE -> originLabel.set(filePath)
            SYSTEM_FILE -> originLabel.set("system")
            PRESET -> originLabel.set("preset")
            CLOUD -> originLabel.set("cloud")
            LOCAL -> originLabel.set("local")
            null -> Unit
        }
        packagePatternText.set(packagePattern?.toString() ?: ".*")

        // parseConfig calls this without originalLoad, so enabledState is applied from
        // enabledDefault only when a caller asks for it. Later refreshes keep the current toggle.
        if (originalLoad) {
            // A missing enabledDefault counts as DISABLED.
            val enabledDefault = this.enabledDefault.get() ?: DISABLED
            when (enabledDefault) {
                DISABLED -> enabledState.set(false)
                ENABLED, ALWAYS_ENABLED -> enabledState.set(true)
            }
        }
    }


    /**
     * Every creation path ends in parseConfig, so id, origin, filePath and the label fields are
     * always set on the result.
     */
    class ConfigFactory (
        private val resResolver: ResourceReader,
        private val gson: Gson,
        private val indiscriminateGson: Gson,
        private val oemHelper: WedgeConfigReader
    ) {
        /**
         * Load all system Config files, skipping those that fail to load.
         */
        fun loadSystemConfigs(): List<Config> {
            val systemConfigs = mutableListOf<Config>()
            // Each file is loaded on its own. An exception drops only that file, and the result
            // keeps the order of listConfigFiles.
            oemHelper.listConfigFiles().forEach { systemFile ->
                val loadedConfig = try {
                    loadSystemConfig(systemFile)
                } catch (e: Exception) {
                    // skip files that cannot be read or parsed
                    null
                }
                loadedConfig?.let {
                    systemConfigs.add(loadedConfig)
                }
            }
            return systemConfigs
        }

        /**
         * Parse the text content of a system Config file and return a new Config.
         */
        @Throws(FileNotFoundException::class)
        fun loadSystemConfig(systemFile: File): Config {
            return readConfigFile(systemFile, Origin.SYSTEM_FILE)
        }

        /**
         * Read a Config file and parse it using the specified Origin as the origin source of the Config.
         */
        @Throws(FileNotFoundException::class)
        private fun readConfigFile(
            file: File,
            origin: Origin?,
            originLabel: String? = null,
            originalLoad: Boolean? = null
        ): Config {
            // Reads the whole file. The reader is closed even when reading fails, and
            // FileNotFoundException propagates to the caller.
            val jsonString = file.bufferedReader().use { it.readText() }
            // The originLabel argument becomes the config id in parseConfig, not the displayed
            // label.
            val config = parseConfig(jsonString,
                originLabel, origin, null, filePath = file.absolutePath)
            // A non-null originalLoad overwrites enabledState after parsing. With null,
            // enabledState stays false because it is transient.
            originalLoad?.let { config.enabledState.set(it)  }
            return config
        }

        /**
         * Parse the text content into a new Config.
         */
        fun parseConfig(
            json: String,
            originLabel: String? = null,
            origin: Origin? = null,
            verifyEnabled: Boolean? = null,
            filePath: String? = null,
            indiscriminate: Boolean = false
        ): Config {
            val g = selectGson(indiscriminate)
            val config = g.fromJson(json, Config::class.java)

            // A given originLabel always becomes the id. Otherwise an id from the JSON is kept,
            // and the placeholder "0" becomes a random UUID.
            if (originLabel != null || config.id == "0") {
                config.id = originLabel ?: UUID.randomUUID().toString()
            }

            // Without an origin argument the value stays PRESET, since origin is not part of the
            // JSON.
            origin?.let { config.origin.set(origin) }
                ?: run { config.origin.set(config.origin.get())
            }

            // only do an override if it is non-null
            verifyEnabled?.let { config.verifyEnabled.set(it) }
                ?: run { config.verifyEnabled.set(config.verifyEnabled.get()) }

            // A null filePath keeps whatever the JSON held. Because filePath is serialized, copies
            // carry it over.
            config.filePath = filePath ?: config.filePath
            config.refreshOrigin() // sets static text fields
            return config
        }

        /**
         * Create a Config object from a preset resource.
         * Note: There is /no/ check to verify that the given resId is a properly parsable Config resource file.
         */
        fun createPresetConfig(resId: Int, identifier: String?): Config {
            // identifier becomes the id. When it is null and the JSON has no id, a random UUID is
            // used. Malformed JSON makes Gson throw out of here.
            return parseConfig(resResolver.readRawResource(resId), identifier, Origin.PRESET)
        }

        /**
         * Produce a copy of this Config by serializing it into JSON and parsing that JSON again.
         * A new random id is assigned unless one is given.
         */
        fun copyConfig(config: Config, id: String? = null,
                       origin:Origin? = null, indiscriminate: Boolean = false): Config {
            // This is a JSON round trip, so transient state is not copied: enabledState and
            // verifyEnabled come back false. Origin is passed on explicitly to keep it.
            val json = selectGson(indiscriminate).toJson(config)
            return parseConfig(
                json, id ?: UUID.randomUUID().toString(), origin ?: config.origin.get(), indiscriminate = indiscriminate
            )
        }

        /**
         * copyConfig passes the same flag for writing and for parsing, so both halves of the round
         * trip use one Gson.
         */
        private fun selectGson(indiscriminate: Boolean): Gson {
            return if (indiscriminate) indiscriminateGson else gson
        }
    }

    companion object
}
