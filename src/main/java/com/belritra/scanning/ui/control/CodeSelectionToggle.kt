/*
 * Stores the code selection flag in the scan preferences. If barcodeSelection is disabled in
 * config, the toggle cannot change and reads as inactive whatever value is stored.
 */
package com.belritra.scanning.ui.control

import com.belritra.configs.Config
import com.belritra.scanning.ScanWedge

class CodeSelectionToggle(private val scanPreferences: ScanWedge, config: Config) : Toggle() {
    private val enabled: Boolean = config.barcodeSelection.enabled
    override fun applyActive(active: Boolean) {
        scanPreferences.putBoolean("CODE_SELECTION_ACTIVE", active)
    }

    override fun readActiveState(): Boolean {
        return canToggle() && scanPreferences.getBoolean("CODE_SELECTION_ACTIVE", false)
    }

    override fun canToggle(): Boolean {
        return enabled
    }
}
