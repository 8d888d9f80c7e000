package com.belritra.oem

import android.os.Environment
import com.google.gson.Gson
import com.belritra.oem.license.SystemLicenseObject
import java.io.File

/**
 * Reads data from particular files located on the device:
 *  - wedge_logo.* - file that contains a custom logo.
 *  - wedge.conf - config file in JSON format that contains the license key.
 *  - /configs - directory containing config files.
 */
class WedgeConfigReader(
        private val gson: Gson,
        private val wedgeDirectory: String = defaultWedgeDirectory
) {
    private val configFilePath = "$wedgeDirectory/wedge.conf"
    private val configsDirectory = "$wedgeDirectory/configs"

    /**
     * Used as a regex, so the "." characters match any character, and ".*" accepts any file
     * extension. It starts from the canonical folder, as the listed files' paths do.
     */
    val logoPattern = "${File(wedgeDirectory).canonicalPath}/wedge_logo.*"

    /**
     * Returns license key stored in the config file.
     */
    fun readLicenseKey(): String? =
            try {
                // Null when the file is absent, unreadable or malformed JSON, or when it has no
                // licenseKey.
                findConfigFile()?.let(::parseLicenseKey)
            } catch (error: Exception) {
                null
            }

    /**
     * Checks if config files directory exists.
     * @return true if yes, false otherwise.
     */
    fun hasConfigsDirectory(): Boolean =
            findConfigsDirectory()?.isDirectory ?: false

    /**
     * Checks if config file exists.
     * @return true if yes, false otherwise.
     */
    fun hasConfigFile(): Boolean =
            findConfigFile() != null

    /**
     * Returns canonical path to custom wedge logo if provided. Otherwise, returns empty string.
     */
    fun getLogoPath(): String =
            getWedgeDirectory().listFiles { file -> file.canonicalPath.matches(logoPattern.toRegex()) }?.firstOrNull()?.canonicalPath ?: ""

    /**
     * Returns list of files found in the config files directory.
     */
    fun listConfigFiles(): List<File> = mutableListOf<File>().apply {
        // Empty when the directory is missing; only plain files directly inside it are listed,
        // with no recursion.
        findConfigsDirectory()?.let { configsDirectory ->
            addAll(configsDirectory.listFiles { file -> file.isFile })
        }
    }

    /**
     * Throws on unreadable or malformed files; readLicenseKey catches that.
     */
    private fun parseLicenseKey(file: File): String? =
            gson.fromJson(file.readText(), SystemLicenseObject::class.java)?.licenseKey

    private fun getWedgeDirectory(): File = File(wedgeDirectory)

    private fun findConfigsDirectory(): File? =
            try {
                val directory = File(configsDirectory)
                // An existing regular file at this path counts as absent.
                if (directory.isDirectory) directory else null
            } catch (error: Exception) {
                null
            }

    private fun findConfigFile() =
            try {
                val file = File(configFilePath)
                // A directory at this path counts as absent.
                if (file.isFile) file else null
            } catch (error: Exception) {
                null
            }

    companion object {
        /**
         * The app's folder: all paths sit under external storage, for example <external
         * storage>/.belritra/wedge/wedge.conf. A run or test hands another folder to the constructor.
         */
        val defaultWedgeDirectory get() = "${Environment.getExternalStorageDirectory().path}/.belritra/wedge"
    }
}
