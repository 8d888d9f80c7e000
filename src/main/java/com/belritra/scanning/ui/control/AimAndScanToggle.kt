/*
 * Toggle backed by a stored preference flag. The config value is read once when the object is
 * built and gates the toggle, so a disabled config makes the state read false whatever flag is
 * stored.
 */
package com.belritra.scanning.ui.control

import com.belritra.configs.Config
import com.belritra.scanning.ScanWedge

class AimAndScanToggle(
    private val scanPreferences: ScanWedge,
    config: Config
) : Toggle() {
    private val enabled: Boolean = config.aimAndScan.get()
    override fun applyActive(active: Boolean) {
        scanPreferences.putBoolean("AIM_AND_SCAN_ACTIVE", active)
    }

    override fun readActiveState(): Boolean {
        return canToggle() && scanPreferences.getBoolean("AIM_AND_SCAN_ACTIVE", false)
    }

    override fun canToggle(): Boolean {
        return enabled
    }
}
