/*
 * Builds navigation directions from the config overview screen. One leads to the config editor and
 * carries a config id; the other three are argument-free actions to dialogs.
 */
package com.belritra.keyboardwedge.ui.configs.overview

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.belritra.KeyboardWedge.R

class ConfigOverviewFragmentDirections {
    companion object {
        fun actionToConfigEdit(configId: String): NavDirections =
                ActionToConfigEditFragment(configId)

        fun actionToSystemOverlayDialog(): NavDirections =
                ActionOnlyNavDirections(R.id.action_configOverviewFragment_to_systemOverlayDialog)

        fun actionToBackgroundStartDialog(): NavDirections =
                ActionOnlyNavDirections(R.id.action_configOverviewFragment_to_backgroundStartDialog)

        fun actionToKeyboardDialog(): NavDirections =
                ActionOnlyNavDirections(R.id.action_configOverviewFragment_to_keyboardDialog)
    }

    /**
     * Puts the id under the key configId in its argument bundle. Equality and hash use only the
     * id, so two directions for the same config compare equal.
     */
    private class ActionToConfigEditFragment (private val configId: String = "") : NavDirections {
        override fun getActionId(): Int {
            return R.id.action_configOverviewFragment_to_configEditFragment
        }
        /**
         * A new bundle is built on each call.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("configId", this.configId)
            return result
        }
        override fun equals(other: Any?): Boolean {
            return other is ActionToConfigEditFragment &&
                    configId == other.configId
        }
        override fun hashCode(): Int {
            return configId.hashCode()
        }
        override fun toString(): String {
            return "ActionConfigOverviewFragmentToConfigEditFragment(configId=$configId)"
        }
    }
}
