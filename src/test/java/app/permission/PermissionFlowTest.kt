/*
 * Drives the camera permission flow of PermissionActivity and PermissionFragment, answering
 * requests by calling onRequestPermissionsResult directly. Each request's code routes its result
 * to that request's own listener, which is answered at most once. With the permission already
 * held, the listener is answered synchronously. A fragment hosted by an activity that is not a
 * PermissionActivity throws IllegalStateException.
 */
package app.permission

import android.Manifest.permission.CAMERA
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionFlowTest {
    class HostActivity : PermissionActivity()

    class HostFragment : PermissionFragment<BasePermissionViewModel>() {
        override fun createViewModel() = BasePermissionViewModel()
    }

    private class Recorder : PermissionHandler.PermissionListener {
        val results = mutableListOf<String>()
        override fun onPermissionGranted() { results += "granted" }
        override fun onPermissionDenied() { results += "denied" }
    }

    @Test
    fun cameraRequestsAnswerTheirOwnListenerOnce() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val fragment = HostFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        val first = Recorder()
        val second = Recorder()
        assertFalse(activity.hasCameraPermission())

        fragment.requestCameraPermission(first)
        // Each code is read right after its request, since lastRequestedPermission keeps only the
        // latest one.
        val firstCode = shadowOf(activity).lastRequestedPermission.requestCode
        activity.requestCameraPermission(second)
        val secondCode = shadowOf(activity).lastRequestedPermission.requestCode
        assertEquals(CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])

        // Results arrive in the reverse order of the requests, yet each listener is reached
        // through its own code.
        activity.onRequestPermissionsResult(secondCode, arrayOf(CAMERA), intArrayOf(PERMISSION_DENIED))
        activity.onRequestPermissionsResult(firstCode, arrayOf(CAMERA), intArrayOf(PERMISSION_GRANTED))
        // A second result for a code already answered is ignored, so first records granted only
        // once.
        activity.onRequestPermissionsResult(firstCode, arrayOf(CAMERA), intArrayOf(PERMISSION_DENIED))
        // An empty grant array for the already answered second request adds nothing either.
        activity.onRequestPermissionsResult(secondCode, arrayOf(CAMERA), intArrayOf())
        assertEquals(listOf("granted"), first.results)
        assertEquals(listOf("denied"), second.results)

        // With the permission held, requestCameraPermission answers before returning, as the
        // immediate check of held.results shows.
        shadowOf(activity.application).grantPermissions(CAMERA)
        val held = Recorder()
        fragment.requestCameraPermission(held)
        assertEquals(listOf("granted"), held.results)
        assertTrue(fragment.hasCameraPermission())
    }

    @Test(expected = IllegalStateException::class)
    fun aFragmentOutsideAPermissionActivityRefuses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = HostFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        fragment.requestCameraPermission(Recorder())
    }
}
