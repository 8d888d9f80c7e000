/*
 * Key binding fixed to Android's volume-up key code.
 */
package com.belritra.configs.hardwarebutton

import android.view.KeyEvent

class VolumeUpBinding : KeyBinding(KeyEvent.KEYCODE_VOLUME_UP)
