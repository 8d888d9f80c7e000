/*
 * Checks how BarcodeBuffer turns scanned barcodes into output under a config parsed from JSON. The
 * scan helper sends each barcode to the first scan spec, main list first and then the case list,
 * whose matches() accepts it. formatOutput then joins the transformed entries with the
 * continuous-scanning separator. The second test reads the error data that transform produces for
 * malformed transformation arrays.
 */
package com.belritra.scanning

import com.belritra.configs.configFactory
import com.belritra.configs.serialization.SerializableBarcode
import com.belritra.recognition.Barcode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BarcodeBufferTest {
    /**
     * These names come from Barcode itself, so the JSON uses the engine's own symbology strings.
     */
    private val ean13 = Barcode.symbologyToString(Barcode.symbologyEan13)
    private val qr = Barcode.symbologyToString(Barcode.symbologyQr)
    private val code39 = Barcode.symbologyToString(Barcode.symbologyCode39)
    private val config = configFactory().parseConfig("""{
        "scanSpecs": [
            {"symbologies": ["$ean13"], "validation": "\\d{13}", "transformation": ["EAN ", 0, "."]},
            {"symbologies": ["$code39"], "transformation": ["x", 1]},
            {"symbologies": ["$code39"], "transformation": [true]}],
        "case": {"scanSpecs": [{"symbologies": ["$qr"], "transformation": "${'$'}scan{0}"}]},
        "continuousScanning": {"enabled": true, "separator": " | "}
    }""")

    /** What a scan mode does with a scanned barcode: it goes to the first rule that matches it. */
    private fun BarcodeBuffer.scan(symbology: Int, data: String) {
        // A barcode that matches no spec is dropped without an entry.
        val barcode = SerializableBarcode(symbology, data)
        (config.scanSpecs + config.caseSettings.scanSpecs).firstOrNull { it.matches(barcode) }
                ?.let { add(it.id, barcode) }
    }

    @Test
    fun matchedBarcodesAreTransformedAndJoined() {
        val buffer = BarcodeBuffer(config.continuousScanning.separator.get()!!)
        buffer.scan(Barcode.symbologyQr, "https://example.com/item")
        buffer.scan(Barcode.symbologyEan13, "4006381333931")
        // "123" fails the \d{13} validation and the Code 128 barcode matches no spec, so neither
        // appears in the expected output.
        buffer.scan(Barcode.symbologyEan13, "123")
        buffer.scan(Barcode.symbologyCode128, "4006381333931")
        assertEquals("EAN 4006381333931. | https://example.com/item", buffer.formatOutput(config))
    }

    @Test
    fun badTransformationsGiveErrorData() {
        // These are the first three main specs; the test expects "error2" from the ["x", 1]
        // transformation and "error1" from the one holding a boolean.
        val (_, missingScan, badPart) = config.scanSpecs
        val code = SerializableBarcode(Barcode.symbologyCode39, "ABC")
        assertEquals("error2", missingScan.transform(code).data)
        assertEquals("error1", badPart.transform(code).data)
    }
}
