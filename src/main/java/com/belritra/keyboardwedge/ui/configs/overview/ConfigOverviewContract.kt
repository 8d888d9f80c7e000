/*
 * Declares what the config overview screen needs from its view model: bindable dimensions,
 * subtitle and empty-state flag, the config list adapter, and Rx streams for refresh progress,
 * list refreshes, snackbars, add clicks and config selection.
 */
package com.belritra.keyboardwedge.ui.configs.overview

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import app.permission.PermissionViewModel
import com.google.android.material.snackbar.Snackbar
import com.belritra.configs.Config
import com.belritra.keyboardwedge.configlist.ConfigListAdapter
import io.reactivex.Observable

interface ConfigOverviewContract: PermissionViewModel {

    /**
     * One snackbar request; by default it has no text and stays shown until dismissed.
     */
    data class SnackBarConfig(val type: SnackBarType, val text: Int? = null,
                              val action: Int? = null, val duration: Int = Snackbar.LENGTH_INDEFINITE,
                              val config: Config? = null)

    val adapter: ConfigListAdapter

    val listDimensions: ObservableInt
    val headerDimensions: ObservableInt

    val subtitle: ObservableField<String>

    val emptyVisible: ObservableBoolean

    val listRefreshed: Observable<Boolean>

    fun reload()

    val refreshing: Observable<Boolean>

    val snackBar: Observable<SnackBarConfig>
    fun showSnackBar(config: SnackBarConfig)
    fun onSnackBarDismissed()

    val addConfigClicks: Observable<Unit>

    val selectedConfig: Observable<Config>

    /**
     * Progress is shown unless false is passed.
     */
    fun refresh(showProgress: Boolean = true)

    enum class SnackBarType {
        NONE,
        CONFIG_DELETE,
        DOWNLOAD_FAILED,
        TRIAL_EXPIRED,
        UPLOAD_FAILED
    }
}
