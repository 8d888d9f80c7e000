package com.belritra.keyboardwedge.ui.about

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.permission.PermissionViewModel
import io.reactivex.subjects.PublishSubject

/**
 * Defines expected properties shared by {@link AboutFragment} and {@link AboutViewModelImpl}.
 *
 */
interface AboutViewModel : PermissionViewModel {

    /**
     * Whether OEM mode is enabled.
     */
    val oemModeEnabled: ObservableBoolean

    /**
     * Top padding to be applied to the toolbar as it is rendered behind the status bar.
     */
    val topPadding: ObservableInt

    /**
     * Version of the current app.
     */
    val versionText: ObservableField<String>

    /**
     * Version of the barcode SDK.
     */
    val sdkVersionText: ObservableField<String>

    /**
     * String holding the Application Notice for 3rd party libs used in the App.
     */
    val noticeText: ObservableField<String>

    /**
     * Whether the notice text is still being loaded.
     */
    val loading: ObservableBoolean

    /**
     * Subject providing URLs to be opened.
     */
    val urlEvents: PublishSubject<String>

    /**
     * Called when the user wants to open the contact page.
     */
    fun openContactUs()
}
