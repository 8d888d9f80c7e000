/*
 * Toggle for continuous scanning. Whether it is available is read once from config when the object
 * is built; when it is off, readActiveState returns false without reading the stored flag.
 */
package com.belritra.scanning.ui.control

import com.belritra.configs.Config
import com.belritra.scanning.ScanWedge

class ContinuousModeToggle(
    private val scanPreferences: ScanWedge,
    config: Config
) : Toggle() {
    private val enabled: Boolean = config.continuousScanning.enabled.get()
    override fun applyActive(active: Boolean) {
        scanPreferences.putBoolean("CONTINUOUS_MODE_ACTIVE", active)
    }

    override fun readActiveState(): Boolean {
        return canToggle() && scanPreferences.getBoolean("CONTINUOUS_MODE_ACTIVE")
    }

    override fun canToggle(): Boolean {
        return enabled
    }
}
