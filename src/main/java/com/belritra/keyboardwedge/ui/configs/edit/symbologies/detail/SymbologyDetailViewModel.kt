/*
 * Contract that the detail fragment and its layout bind to. It exposes observable fields for the
 * symbology name and settings, visibility and enabled flags for the checksum and extension lists
 * and the switches, and a SwitchListAdapter for each list. It also offers streams for data loaded
 * and save success. save and the two enable setters are the actions the screen triggers.
 */
package com.belritra.keyboardwedge.ui.configs.edit.symbologies.detail

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.permission.PermissionViewModel
import com.belritra.configs.BaseSymbologyDetailSettings
import androidx.databinding.ObservableInt
import io.reactivex.Observable

interface SymbologyDetailViewModel : PermissionViewModel {
    val symbologyNameField: ObservableField<String>
    val symbologyDetail: ObservableField<BaseSymbologyDetailSettings>

    /**
     * The fragment reacts only to true values here.
     */
    val dataLoaded: Observable<Boolean>

    val checksumsVisible: ObservableInt
    val checksumsAdapter: SwitchListAdapter
    val checksumEnabled: ObservableBoolean

    val extensionsVisible: ObservableInt
    val extensionsAdapter: SwitchListAdapter
    val extensionsEnabled: ObservableBoolean

    val switchesEnabled: ObservableBoolean
    val switchesVisible: ObservableBoolean
    val enabledSwitchVisible: ObservableBoolean

    /**
     * Any emission makes the fragment navigate up, whatever the value.
     */
    val saveSuccess: Observable<Boolean>

    fun save()
    fun setChecksumsEnabled(checked: Boolean)
    fun setExtensionsEnabled(checked: Boolean)
}
