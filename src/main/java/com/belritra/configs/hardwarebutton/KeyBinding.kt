/*
 * Open base class holding an integer key code; its subclasses fix predefined codes.
 */
package com.belritra.configs.hardwarebutton

open class KeyBinding(val code: Int)
