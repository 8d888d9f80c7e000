package com.belritra.keyboardwedge.ui.configs.edit.symbologies.detail

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.permission.PermissionViewModel
import com.belritra.configs.BaseSymbologyDetailSettings
import e.a.l

/**
 * State for the symbology detail screen: enabled flags, separate switch lists for checksums and
 * extensions, and streams for load and save results.
 */
interface SymbologyDetailViewModel : PermissionViewModel {
    val symbologyName: ObservableField<String>
    val symbologyDetail: ObservableField<BaseSymbologyDetailSettings>

    /**
     * Emits whether details were loaded; the detail screen reacts only to true.
     */
    val dataLoaded: l<Boolean>

    val checksumsVisible: androidx.databinding.l
    val checksumsAdapter: SwitchListAdapter
    val checksumEnabled: ObservableBoolean

    val extensionsVisible: androidx.databinding.l
    val extensionsAdapter: SwitchListAdapter
    val extensionsEnabled: ObservableBoolean

    val switchesEnabled: ObservableBoolean
    val symbologyEnabled: ObservableBoolean

    val saveSuccess: l<Boolean>

    fun save()
    fun setChecksumsEnabled(checked: Boolean)
    fun setExtensionsEnabled(checked: Boolean)
}
