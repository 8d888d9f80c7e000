/*
 * Fragment base that owns a view model and forwards permission work to its host activity. onCreate
 * builds the view model through createViewModel, and onResume and onPause pass through to it. The
 * generic permission calls go to the activity when it implements PermissionHandler and throw
 * IllegalStateException otherwise. The camera and storage methods go through PermissionHelper with
 * this fragment, so they also end at the activity.
 */
package app.permission

import android.os.Bundle
import androidx.fragment.app.Fragment

abstract class PermissionFragment<VM : PermissionViewModel> : Fragment(), PermissionHandler {
    /**
     * Set in onCreate; calling isViewModelReady, onResume or onPause before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var viewModel: VM
    protected val disposables = io.reactivex.disposables.CompositeDisposable()

    open fun isViewModelReady(): Boolean {
        return viewModel.isReady()
    }

    abstract fun createViewModel(): VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = createViewModel()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
        // Everything added here is disposed on each pause, so subscriptions have to be made again,
        // for example in onResume.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    /**
     * Example: with the host activity not a PermissionHandler, or with the fragment detached so
     * activity is null, this throws instead of calling the listener.
     */
    override fun requestPermission(permission: String, listener: PermissionHandler.PermissionListener) {
        val eventListener = activity as? PermissionHandler
        if (eventListener != null) {
            eventListener.requestPermission(permission, listener)
        } else {
            throw createMissingHandlerException()
        }
    }

    private fun createMissingHandlerException(): IllegalStateException {
        // When activity is null, the class-name part reads "null" because Kotlin concatenates a
        // null String? as that text.
        return IllegalStateException("Activity "
                + (activity?.javaClass?.simpleName + " is not a permission handler, ")
                + "make sure you're extending BasePermissionHandlingActivity")
    }

    override fun hasPermission(permission: String): Boolean {
        val handler = activity as? PermissionHandler
        return if (handler != null) handler.hasPermission(permission) else throw createMissingHandlerException()
    }

    override fun shouldShowRationale(permission: String): Boolean {
        val handler = activity as? PermissionHandler
        return if (handler != null) {
            handler.shouldShowRationale(permission)
        } else throw createMissingHandlerException()
    }

    override fun requestCameraPermission(listener: PermissionHandler.PermissionListener) {
        PermissionHandler.PermissionHelper.requestCameraPermission(this, listener)
    }

    override fun hasCameraPermission(): Boolean {
        return PermissionHandler.PermissionHelper.hasCameraPermission(this)
    }

    override fun requestStoragePermission(listener: PermissionHandler.PermissionListener) {
        PermissionHandler.PermissionHelper.requestStoragePermission(this, listener)
    }

    override fun hasStoragePermission(): Boolean {
        return PermissionHandler.PermissionHelper.hasStoragePermission(this)
    }

    override fun isStorageDenied(): Boolean {
        return PermissionHandler.PermissionHelper.isStorageDenied(this)
    }
}
