/*
 * Contract for checking and requesting runtime permissions, with listener callbacks for the
 * outcome. PermissionHelper builds the camera and storage operations on the three generic methods.
 * An implementation therefore needs real logic only in requestPermission, hasPermission and
 * shouldShowRationale and can forward the rest to the helper.
 */
package app.permission

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE

interface PermissionHandler {

    interface PermissionListener {
        fun onPermissionGranted()

        fun onPermissionDenied()
    }

    fun requestPermission(permission: String, listener: PermissionListener)

    fun hasPermission(permission: String): Boolean

    fun shouldShowRationale(permission: String): Boolean

    fun requestCameraPermission(listener: PermissionListener)

    fun hasCameraPermission(): Boolean

    fun requestStoragePermission(listener: PermissionListener)

    fun hasStoragePermission(): Boolean

    fun isStorageDenied(): Boolean

    companion object

    /**
     * Holds no state; each method only maps a fixed permission onto the handler's generic calls.
     */
    object PermissionHelper {
        fun requestCameraPermission(handler: PermissionHandler, listener: PermissionListener) {
            handler.requestPermission(CAMERA, listener)
        }

        fun hasCameraPermission(handler: PermissionHandler): Boolean {
            return handler.hasPermission(CAMERA)
        }

        fun requestStoragePermission(handler: PermissionHandler, listener: PermissionListener) {
            handler.requestPermission(READ_EXTERNAL_STORAGE, listener)
        }

        fun hasStoragePermission(handler: PermissionHandler): Boolean {
            return handler.hasPermission(READ_EXTERNAL_STORAGE)
        }

        fun isStorageDenied(handler: PermissionHandler): Boolean {
            return isPermissionDenied(handler, READ_EXTERNAL_STORAGE)
        }

        /**
         * Example: not held and shouldShowRationale false gives true; held, or not held with the
         * rationale flag true, gives false.
         */
        private fun isPermissionDenied(handler: PermissionHandler, permission: String): Boolean {
            return (!handler.hasPermission(permission) && !handler.shouldShowRationale(permission))
        }
    }
}
