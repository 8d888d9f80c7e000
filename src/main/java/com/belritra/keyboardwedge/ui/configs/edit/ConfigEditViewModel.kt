/*
 * Declares what the edit fragment and its layout bind to: observable fields for the loaded config
 * and the current symbology selection, the list and spinner adapters, setters called as the user
 * edits, and three event streams. The fragment turns those streams into keyboard hiding, a success
 * snackbar and a delete confirmation.
 */
package com.belritra.keyboardwedge.ui.configs.edit

import android.text.Editable
import android.widget.ArrayAdapter
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.permission.PermissionViewModel
import com.belritra.configs.Config
import com.belritra.configs.ScanReference
import com.belritra.keyboardwedge.ui.configs.edit.symbologies.list.SymbologyListAdapter
import io.reactivex.Observable

interface ConfigEditViewModel : PermissionViewModel {
    /**
     * Null until a config is loaded; the fragment checks this before navigating.
     */
    val config: ObservableField<Config>
    val selectedSymbology: ObservableField<ScanReference.ReferenceBuilder>

    val position: ObservableInt

    val spinnerAdapter: ArrayAdapter<String>

    val symbologyAdapter: SymbologyListAdapter

    val symbologyCount: ObservableInt
    fun exportConfig()
    fun saveConfig()
    fun navigateBack()
    fun deleteConfig()
    fun setSymbologyPosition(position: Int)
    fun setAutoSend(state: Boolean)
    fun setAppendEnter(state: Boolean)
    fun setPrefixLength(length: Int)

    fun setSuffixLength(length: Int)
    fun onPatternChanged(pattern: Editable)

    /**
     * These streams carry Unit, so only the moment of emission matters.
     */
    val keyboardHideRequests: Observable<Unit>
    val updateSucceeded: Observable<Unit>
    /**
     * An emission only asks the fragment for confirmation; deletion happens through deleteConfig
     * once the user confirms.
     */
    val deleteRequests: Observable<Unit>
}
