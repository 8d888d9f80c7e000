/*
 * Describes the navigation from config editing to symbology detail, packing the JSON config, its
 * id and the symbology code into a Bundle under the keys "config", "configId" and "symbology".
 */
package com.belritra.keyboardwedge.ui.configs.edit

import android.os.Bundle
import androidx.navigation.NavDirections
import com.belritra.KeyboardWedge.R

/**
 * The private constructor leaves the companion factory as the only way to obtain the action.
 */
class ConfigEditFragmentDirections private constructor() {
    companion object {
        fun actionToSymbologyDetail(config: String, configId: String, symbology: Int): NavDirections =
            ActionToSymbologyDetail(config, configId, symbology)

        /**
         * Value equality lets two actions with the same three arguments compare equal.
         */
        private class ActionToSymbologyDetail(
            val config: String,
            val configId: String,
            val symbology: Int
        ) : NavDirections {
            override fun getArguments(): Bundle {
                return Bundle().apply {
                    putString("config", config)
                    putString("configId", configId)
                    putInt("symbology", symbology)
                }
            }

            override fun getActionId(): Int = R.id.action_configEditFragment_to_symbologyDetailFragment

            override fun equals(other: Any?): Boolean {
                return this === other || other is ActionToSymbologyDetail && config == other.config && configId == other.configId && symbology == other.symbology
            }

            // Combines the three fields with the multiplier 31, matching equals: for config hash
            // 2, configId hash 3 and symbology 5 the result is 31 * (31 * 2 + 3) + 5 = 2020, since
            // an Int hashes to itself.
            override fun hashCode(): Int {
                var result = config.hashCode()
                result = 31 * result + configId.hashCode()
                result = 31 * result + symbology.hashCode()
                return result
            }

            override fun toString(): String {
                return "ActionConfigEditFragmentToSymbologyDetailFragment(config=$config, configId=$configId, symbology=$symbology)"
            }
        }
    }
}
