/*
 * Key binding fixed to Android's volume-down key code.
 */
package com.belritra.configs.hardwarebutton

import android.view.KeyEvent

class VolumeDownBinding : KeyBinding(KeyEvent.KEYCODE_VOLUME_DOWN)
