/*
 * Rebuilds the config edit screen's single argument from a Bundle.
 */
package com.belritra.keyboardwedge.ui.configs.edit

import android.os.Bundle
import androidx.navigation.NavArgs

data class ConfigEditFragmentArgs(
    val configId: String = ""
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfigEditFragmentArgs {
            bundle.classLoader = ConfigEditFragmentArgs::class.java.classLoader
            return ConfigEditFragmentArgs(
                bundle.run {
                    // An absent key yields an empty id, while a key that is present but holds null
                    // throws IllegalArgumentException.
                    if (containsKey("configId")) {
                        getString("configId")
                            ?: throw IllegalArgumentException("Argument \"configId\" is marked as non-null but was passed a null value.")
                    } else ""
                }
            )
        }
    }
}
