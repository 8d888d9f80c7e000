/*
 * Declares what the main activity needs from its view model: one initial pick and a stream of
 * screen types.
 */
package com.belritra.keyboardwedge.ui.main

import app.permission.PermissionViewModel
import io.reactivex.Observable

interface MainContract : PermissionViewModel {

    enum class FragmentType {
        SIGN_IN, MDM_SIGN_IN, CONFIG_OVERVIEW, OEM_SETUP
    }

    fun selectInitialFragment()

    fun fragmentTypeStream(): Observable<FragmentType>
}
