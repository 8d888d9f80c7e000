/*
 * Checks how CameraQuirks built for a model string steer SbICamera.getApiVersion and the flash
 * mode. Under default settings the special model gets CAMERA2 and the plain one gets CAMERA1,
 * while enable_camera2_api set to 0 sends the special model to CAMERA1 as well.
 */
package com.belritra.base.camera

import android.hardware.Camera
import app.barcode.ScanSettings
import com.belritra.base.camera.quirks.CameraQuirks
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CameraChoiceTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun specialDevicesGetCamera2AndKeepTheirTorchUnlessTheSettingsSayOtherwise() {
        val special = CameraQuirks.createForModel(context, "MHA-L29")
        val plain = CameraQuirks.createForModel(context, "robolectric")
        val settings = ScanSettings.createDefault()
        assertEquals(SbICamera.CameraApiVersion.CAMERA2, SbICamera.getApiVersion(settings, special))
        assertEquals(SbICamera.CameraApiVersion.CAMERA1, SbICamera.getApiVersion(settings, plain))
        settings.setProperty("enable_camera2_api", 0)
        assertEquals(SbICamera.CameraApiVersion.CAMERA1, SbICamera.getApiVersion(settings, special))

        // With off and torch both supported, the special model's quirks pick torch from a
        // Robolectric camera's parameters.
        val parameters = Camera.open().parameters
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH)
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, special.getFlashMode(parameters))
    }
}
