/*
 * Default PermissionViewModel with its own camera, storage and result Bundle subjects. It never
 * reports loading or ready, and every lifecycle hook does nothing except onPause.
 */
package app.permission

import android.os.Bundle
import io.reactivex.subjects.PublishSubject

open class BasePermissionViewModel : PermissionViewModel {
    override val storageSubject: PublishSubject<Bundle> = PublishSubject.create<Bundle>()
    override val cameraSubject: PublishSubject<Bundle> = PublishSubject.create<Bundle>()
    override val resultSubject: PublishSubject<Bundle> = PublishSubject.create<Bundle>()

    /**
     * Subclasses add subscriptions here; onPause clears them, and the container stays usable for
     * later additions.
     */
    protected val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun isLoading(): Boolean {
        return false
    }

    override fun isReady(): Boolean {
        return false
    }

    override fun onResume() = Unit

    override fun onPause() {
        disposables.clear()
    }

    override fun clear() = Unit
}
