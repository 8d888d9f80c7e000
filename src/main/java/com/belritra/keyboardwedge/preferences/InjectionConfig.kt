/*
 * Preference-backed settings for the injection service that expose OEM mode and config-enabled
 * both as stored booleans and as cached observables. Each observable is a BehaviorSubject seeded
 * once from the stored value. It is kept in the listeners map under its preference key, so later
 * reads return the same subject, which replays its latest value to new subscribers.
 */
package com.belritra.keyboardwedge.preferences

import android.content.Context
import com.belritra.utils.PreferenceStore
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class InjectionConfig(context: Context) : PreferenceStore(context, "InjectionService") {

    val isOemModeEnabled: Boolean
        get() = getBoolean(OEM_MODE, false)

    /**
     * Reading both getters here creates and caches their subjects at construction; for example, an
     * unset OEM_MODE seeds false.
     */
    init {
        oemMode
        configEnabled
    }

    fun setOemMode(oemMode: Boolean) {
        putBoolean(OEM_MODE, oemMode)
    }

    val configEnabled: Observable<Boolean>
        get() {
            var observable: Observable<Boolean>? = listeners[CONFIG_ENABLED] as Observable<Boolean>?
            if (observable == null) {
                observable = BehaviorSubject.createDefault<Boolean>(getBoolean(CONFIG_ENABLED, false))
                listeners[CONFIG_ENABLED] = observable
            }
            return observable
        }

    val oemMode: Observable<Boolean>
        get() {
            var observable: Observable<Boolean>? = listeners[OEM_MODE] as Observable<Boolean>?
            if (observable == null) {
                observable = BehaviorSubject.createDefault<Boolean>(getBoolean(OEM_MODE, false))
                listeners[OEM_MODE] = observable
            }
            return observable
        }

    companion object {

        private val CONFIG_ENABLED = "CONFIG_ENABLED"
        private val OEM_MODE = "OEM_MODE"
    }
}
