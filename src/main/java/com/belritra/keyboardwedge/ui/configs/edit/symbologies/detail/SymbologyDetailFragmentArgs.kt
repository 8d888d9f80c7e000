/*
 * Typed navigation arguments for the symbology detail screen. fromBundle reads three required
 * keys: "config", "configId" and "symbology". It throws IllegalArgumentException if any key is
 * absent or if either string is null, so the data class always holds non-null values.
 */
package com.belritra.keyboardwedge.ui.configs.edit.symbologies.detail

import android.os.Bundle
import androidx.navigation.NavArgs

data class SymbologyDetailFragmentArgs(
        val config: String,
        val configId: String,
        val symbology: Int
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SymbologyDetailFragmentArgs {
            // Sets the class loader before any read, so the bundle unpacks its contents with this
            // app's loader.
            bundle.setClassLoader(SymbologyDetailFragmentArgs::class.java.classLoader)
            val __config : String?
            if (bundle.containsKey("config")) {
                __config = bundle.getString("config")
                if (__config == null) {
                    throw IllegalArgumentException("Argument \"config\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"config\" is missing and does not have" +
                        " an android:defaultValue")
            }
            val __configId : String?
            if (bundle.containsKey("configId")) {
                __configId = bundle.getString("configId")
                if (__configId == null) {
                    throw IllegalArgumentException("Argument \"configId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"configId\" is missing and does not have" +
                        " an android:defaultValue")
            }
            val __symbology : Int
            if (bundle.containsKey("symbology")) {
                // getInt cannot yield null; a present key holding a non-int value yields 0 rather
                // than an error.
                __symbology = bundle.getInt("symbology")

            } else {
                throw IllegalArgumentException("Required argument \"symbology\" is missing and does not have" +
                        " an android:defaultValue")
            }
            // Arguments follow the constructor order of config, configId, symbology, which differs
            // from the read order.
            return SymbologyDetailFragmentArgs(__config,__configId,__symbology)
        }
    }
}
