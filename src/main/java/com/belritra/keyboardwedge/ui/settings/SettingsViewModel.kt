/*
 * Settings view model contract, adding nothing beyond the permission view model.
 */
package com.belritra.keyboardwedge.ui.settings

import app.permission.PermissionViewModel

interface SettingsViewModel : PermissionViewModel {
}
