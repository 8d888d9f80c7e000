/*
 * Holds the barcode scanner section of a config as Gson reads it. Most fields are data-binding
 * observables, so the UI can bind to them and edit them directly. Each enum maps a JSON token
 * through @SerializedName and keeps a separate display name, which its companion lists for
 * selection menus.
 */
package com.belritra.configs

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.google.gson.annotations.SerializedName

class BarcodeScannerSettings {

    /**
     * Stays null when the JSON has no "viewfinderDimension" key, and the private setter leaves
     * Gson's reflection as the only writer from outside this class.
     */
    @SerializedName("viewfinderDimension")
    var viewfinderDimension: Array<Float>? = null
        private set

    @SerializedName("recognitionSettings")
    val recognitionSettings = SettingsMap()

    @SerializedName("guiStyle")
    val guiStyle = ObservableField(GuiStyle.DEFAULT)

    @SerializedName("torchButton")
    val torchButton = ObservableBoolean(true)

    @SerializedName("torchEnabled")
    val torchEnabled = ObservableBoolean(false)

    @SerializedName("cameraButton")
    val cameraButton = ObservableField<CameraSwitchVisibility>(CameraSwitchVisibility.NEVER)

    @SerializedName("beepEnabled")
    val beepEnabled = ObservableBoolean(true)

    @SerializedName("vibrateEnabled")
    val vibrateEnabled = ObservableBoolean(true)


    /**
     * representationName is the text shown to users, for example "Matrix Scan", while the JSON
     * token is "matrixScan".
     */
    enum class GuiStyle(val representationName: String) {
        @SerializedName("default") DEFAULT("Default"),
        @SerializedName("laser") LASER("Laser"),
        @SerializedName("none") NONE("None"),
        @SerializedName("matrixScan") MATRIX_SCAN("Matrix Scan"),
        @SerializedName("locationsOnly") LOCATIONS_ONLY("Locations Only");

        companion object {
            /**
             * Names come out in declaration order, so a list built from them lines up with the
             * enum's order.
             */
            fun allNames() = values().map { it.representationName }

            fun defaultAndLaserNames(): List<String> {
                return listOf(DEFAULT, LASER).map { it.representationName }
            }

            @JvmStatic
            fun entriesAsStrings(): List<String> {
                return allNames()
            }
        }
    }

    enum class CameraSwitchVisibility(val representationName: String) {
        @SerializedName("never") NEVER("Never"),
        @SerializedName("tabletOnly") TABLET_ONLY("Tablet Only"),
        @SerializedName("always") ALWAYS("Always");

        companion object {
            fun representationNames() = values().map { it.representationName }
            @JvmStatic
            fun entriesAsStrings(): List<String> {
                return representationNames()
            }
        }
    }
}
