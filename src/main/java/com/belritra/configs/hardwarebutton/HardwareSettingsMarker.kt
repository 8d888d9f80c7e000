/*
 * Empty class with no members; HardwareSettings creates one when it is initialized.
 */
package com.belritra.configs.hardwarebutton

class HardwareSettingsMarker
