/*
 * Single-scan behaviour under its own name, with no changes.
 */
package com.belritra.scanning.mode

import com.belritra.configs.serialization.BarcodeRule

class BasicScanMode(scanSpecs: List<BarcodeRule>) : SingleScanMode(scanSpecs)
