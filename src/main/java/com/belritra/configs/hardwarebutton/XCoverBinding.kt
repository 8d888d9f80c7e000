package com.belritra.configs.hardwarebutton

// Key code of the XCover hardware key
class XCoverBinding : KeyBinding(1015)
