package com.belritra.keyboardwedge.ui.configs.edit

import android.text.Editable
import android.widget.ArrayAdapter
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.permission.PermissionViewModel
import com.belritra.configs.Config
import com.belritra.configs.SymbologyConfigEntry
import com.belritra.keyboardwedge.ui.configs.edit.symbologies.list.SymbologyListAdapter
import io.reactivex.Observable

/**
 * Contract the edit screen binds to. The three Observable<Unit> streams carry bare signals that
 * the fragment turns into UI actions.
 */
interface ConfigEditViewModel : PermissionViewModel {
    fun config(): ObservableField<Config>
    /**
     * Holds a mutable builder for the selected entry. It is null when nothing is selected.
     */
    fun getSelectedSymbology(): ObservableField<SymbologyConfigEntry.MutableSymbologyConfigEntryBuilder?>

    fun getPosition(): ObservableInt

    fun getSpinnerAdapter(): ArrayAdapter<String>

    fun getSymbologyAdapter(): SymbologyListAdapter

    fun getSymbologyCount(): ObservableInt
    fun exportConfig()
    fun saveConfig()
    fun navigateBack()
    fun deleteConfig()
    fun setSymbologyPosition(position: Int)
    fun setAutoSend(state: Boolean)
    fun setAppendEnter(state: Boolean)
    fun setPrefixLength(length: Int)

    fun setSuffixLength(length: Int)
    fun setConfigName(name: Editable)

    fun keyboardHideRequests(): Observable<Unit>
    fun updateSucceeded(): Observable<Unit>
    fun deleteRequests(): Observable<Unit>
}
