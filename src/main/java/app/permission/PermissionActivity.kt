/*
 * Activity base that implements PermissionHandler against the system. requestPermission gives each
 * runtime request a fresh code and stores the listener under it; onRequestPermissionsResult looks
 * the code up, notifies the listener and drops the entry. The camera and storage methods route
 * through PermissionHelper back into these generic methods, and below Android M every permission
 * counts as held.
 */
package app.permission

import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AppCompatActivity

abstract class PermissionActivity : AppCompatActivity(), PermissionHandler {
    /**
     * Goes 50, 51, 52… with one step per system request, so each pending listener gets its own
     * key.
     */
    private var nextRequestCode = 50

    private val pendingListeners = LinkedHashMap<Int, PermissionHandler.PermissionListener>()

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

    /**
     * Only grantResults[0] is read because each request carries one permission; an empty array
     * counts as denied, and unknown codes go to super.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val listener = pendingListeners[requestCode]
        if (null != listener) {
            if (grantResults.isNotEmpty() && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                listener.onPermissionGranted()
            } else {
                listener.onPermissionDenied()
            }

            // Removed after the callback, so a listener fires at most once per code.
            pendingListeners.remove(requestCode)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun hasPermission(permission: String): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || androidx.core.content.ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    override fun shouldShowRationale(permission: String): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shouldShowRequestPermissionRationale(permission)
        } else false
    }

    override fun requestPermission(permission: String, listener: PermissionHandler.PermissionListener) {
        // Example: on API 23 without CAMERA, code 50 is stored and the system prompt starts; with
        // CAMERA held, or on API 22, the listener hears granted at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermission(permission)) {
            val requestCode = nextRequestCode++
            pendingListeners[requestCode] = listener

            requestPermissions(arrayOf(permission), requestCode)
        } else {
            listener.onPermissionGranted()
        }
    }
}
