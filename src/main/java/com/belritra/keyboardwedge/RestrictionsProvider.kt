/*
 * Gives read access to managed app restrictions: onResume reloads them, and applied emits whether
 * enough are present.
 */
package com.belritra.keyboardwedge

import com.belritra.configs.Config
import io.reactivex.subjects.BehaviorSubject

interface RestrictionsProvider {
    fun onResume()
    val configs: List<Config>
    val licenseKey: String?
    val applied: BehaviorSubject<Boolean>
    val deploymentCode: String?
}
