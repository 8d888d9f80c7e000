/*
 * Holds the config detail screen's navigation arguments and rebuilds them from a Bundle. navArgs
 * looks up the static fromBundle method by reflection, which is why it is marked @JvmStatic.
 */
package com.belritra.keyboardwedge.ui.configs.detail

import android.os.Bundle
import androidx.navigation.NavArgs

data class ConfigDetailFragmentArgs(
    val config: String?,
    val configId: String?,
    val isEditable: Boolean,
    val isBackable: Boolean
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfigDetailFragmentArgs {
            // The class loader is set before any read, so the bundle unparcels its contents with
            // this app's classes.
            bundle.classLoader = ConfigDetailFragmentArgs::class.java.classLoader
            val __config : String?
            if (bundle.containsKey("config")) {
                // A key that is present but holds a null value still gives null here.
                __config = bundle.getString("config")
            } else {
                __config = null
            }
            val __configId : String?
            if (bundle.containsKey("configId")) {
                // Without a configId the config text is shown, as for config.
                __configId = bundle.getString("configId")
            } else {
                __configId = null
            }
            val __isEditable : Boolean
            if (bundle.containsKey("isEditable")) {
                __isEditable = bundle.getBoolean("isEditable")
            } else {
                __isEditable = false
            }
            // isBackable is the only flag that defaults to true, so an empty bundle yields config
            // null, configId null, isEditable false and isBackable true.
            val __isBackable : Boolean
            if (bundle.containsKey("isBackable")) {
                __isBackable = bundle.getBoolean("isBackable")
            } else {
                __isBackable = true
            }
            return ConfigDetailFragmentArgs(
                __config,
                    __configId, 
                    __isEditable, 
                    __isBackable
                )
        }
    }

}
