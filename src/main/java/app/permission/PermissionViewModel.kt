/*
 * View model contract for permission screens: three Bundle event streams, loading and ready flags,
 * and lifecycle hooks that PermissionFragment calls on resume and pause.
 */
package app.permission

import android.os.Bundle
import io.reactivex.subjects.PublishSubject

interface PermissionViewModel : ViewModelContract {
    val resultSubject: PublishSubject<Bundle>
    val cameraSubject: PublishSubject<Bundle>
    val storageSubject: PublishSubject<Bundle>

    fun isLoading(): Boolean

    fun isReady(): Boolean

    fun onResume()

    fun onPause()

    fun clear()
}
