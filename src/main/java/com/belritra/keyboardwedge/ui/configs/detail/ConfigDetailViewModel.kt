package com.belritra.keyboardwedge.ui.configs.detail

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.permission.PermissionViewModel
import com.belritra.configs.Config
import io.reactivex.Observable

/**
 * Defines expected properties shared by {@link ConfigDetailFragment} and {@link ConfigDetailViewModelImpl}.
 *
 */
interface ConfigDetailViewModel : PermissionViewModel {

    /**
     * Top Padding to be applied to the toolbar as it is rendered behind the status bar.
     */
    val topPadding: ObservableInt

    /**
     * Status bar height plus 120dp, applied to the config's content.
     */
    val contentWidth: ObservableInt

    /**
     * Null when neither a config id nor config text was given.
     */
    val configObservable: ObservableField<Config>

    /**
     * Built once from the config's node paths when the view model is created.
     */
    val nodePathAdapter: NodePathAdapter

    /**
     * Emits once the config has been saved by [saveConfig].
     */
    val saveEvents: Observable<Boolean>

    /**
     * Saves the current state of the config.
     */
    fun saveConfig()
}
