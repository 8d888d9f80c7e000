/*
 * Checks that KeyBindingParser maps named keys to their key codes, takes a plain number as the
 * code itself, and throws IllegalKeyBindingException for anything else.
 */
package com.belritra.configs.hardwarebutton

import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Test

class KeyBindingParserTest {
    private val parser = KeyBindingParser()

    @Test
    fun namedKeysAndNumbersGiveTheirKeyCodes() {
        assertEquals(KeyEvent.KEYCODE_VOLUME_UP, parser.parse("volumeUp").code)
        assertEquals(KeyEvent.KEYCODE_VOLUME_DOWN, parser.parse("volumeDown").code)
        assertEquals(1015, parser.parse("xcover").code)
        assertEquals(131, parser.parse("131").code)
    }

    @Test(expected = IllegalKeyBindingException::class)
    fun anyOtherBindingIsIllegal() {
        // Names are case-sensitive, so VolumeUp is refused.
        parser.parse("VolumeUp")
    }
}
