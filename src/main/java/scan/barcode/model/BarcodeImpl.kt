package scan.barcode.model

/**
 * A scanned barcode as a transformation takes it: symbology name, data and raw bytes.
 */
class BarcodeImpl(val symbologyName: String, val data: String, val raw: ByteArray)
