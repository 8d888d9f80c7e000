package com.belritra.recognition;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CoderResult;

/**
 * Wraps a native barcode handle. Once the handle is 0 the getters stop calling native code and
 * return fallbacks: the data field, an empty quadrilateral, symbologyUnknown, or "recognized".
 */
public class Barcode extends NativeObject {

    /**
     * Constant to indicate an unknown symbology for the {@link Barcode#getSymbology()} and {@link
     * Barcode#symbologyFromString(java.lang.String)} methods.
     */
    public static final int symbologyUnknown = Native.SC_SYMBOLOGY_UNKNOWN_get();

    /**
     * Constant to indicate the EAN-13 symbology for the {@link Barcode#getSymbology()},
     * {@link Barcode#symbologyToString(int)} and {@link Barcode#symbologyFromString(java.lang.String)}
     * methods.
     */
    public static final int symbologyEan13 = Native.SC_SYMBOLOGY_EAN13_get();

    /**
     * Constant to indicate the EAN-8 symbology for the {@link Barcode#getSymbology()},
     * {@link Barcode#symbologyToString(int)} and {@link Barcode#symbologyFromString(java.lang.String)}
     * methods.
     */
    public static final int symbologyEan8 = Native.SC_SYMBOLOGY_EAN8_get();

    /**
     * Constant to indicate the UPC-A symbology for the {@link Barcode#getSymbology()},
     * {@link Barcode#symbologyToString(int)} and {@link Barcode#symbologyFromString(java.lang.String)}
     * methods.
     */
    public static final int symbologyUpca = Native.SC_SYMBOLOGY_UPCA_get();

    /**
     * Constant to indicate the UPC-E symbology for the {@link Barcode#getSymbology()},
     * {@link Barcode#symbologyToString(int)} and {@link Barcode#symbologyFromString(java.lang.String)}
     * methods.
     */
    public static final int symbologyUpce = Native.SC_SYMBOLOGY_UPCE_get();

    /**
     * Constant to indicate the Code 128 symbology for the {@link Barcode#getSymbology()},
     * {@link Barcode#symbologyToString(int)} and {@link Barcode#symbologyFromString(java.lang.String)}
     * methods.
     */
    public static final int symbologyCode128 = Native.SC_SYMBOLOGY_CODE128_get();

    /**
     * Constant to indicate the Code 11 symbology for the
     * {@link Barcode#getSymbology()}, {@link Barcode#symbologyToString(int)}
     * and {@link Barcode#symbologyFromString(java.lang.String)} methods.
     */
    public static final int symbologyCode11 = Native.SC_SYMBOLOGY_CODE11_get();

    /**
     * Constant to indicate the Code 25 (aka Code 2 of 5) symbology for the
     * {@link Barcode#getSymbology()}, {@link Barcode#symbologyToString(int)} and
     * {@link Barcode#symbologyFromString(java.lang.String)} methods.
     */
    public static final int symbologyCode25 = Native.SC_SYMBOLOGY_CODE25_get();

    static {
        // Queried from the native library without keeping the value.
        Native.SC_SYMBOLOGY_CODE32_get();
    }

    /**
     * Constant to indicate the Code 39 symbology for the {@link Barcode#getSymbology()},
     * {@link Barcode#symbologyToString(int)} and {@link Barcode#symbologyFromString(java.lang.String)}
     * methods.
     */
    public static final int symbologyCode39 = Native.SC_SYMBOLOGY_CODE39_get();

    /**
     * Constant to indicate the Code 93 symbology for the {@link Barcode#getSymbology()},
     * {@link Barcode#symbologyToString(int)} and {@link Barcode#symbologyFromString(java.lang.String)}
     * methods.
     */
    public static final int symbologyCode93 = Native.SC_SYMBOLOGY_CODE93_get();

    /**
     * Constant to indicate the Interleaved 2-of-5 symbology for the
     * {@link Barcode#getSymbology()}, {@link Barcode#symbologyToString(int)} and
     * {@link Barcode#symbologyFromString(java.lang.String)} methods.
     */
    public static final int symbologyInterleaved2Of5 = Native.SC_SYMBOLOGY_INTERLEAVED_2_OF_5_get();

    /**
     * Constant to indicate the QR Code symbology for the {@link Barcode#getSymbology()},
     * {@link Barcode#symbologyToString(int)} and {@link Barcode#symbologyFromString(java.lang.String)}
     * methods.
     */
    public static final int symbologyQr = Native.SC_SYMBOLOGY_QR_get();

    /**
     * Constant to indicate the Micro QR symbology for the {@link Barcode#getSymbology()} and
     * {@link Barcode#symbologyToString(int)} methods.
     */
    public static final int symbologyMicroQr = Native.SC_SYMBOLOGY_MICRO_QR_get();

    /**
     * Constant to indicate the Data Matrix symbology for the {@link Barcode#getSymbology()},
     * {@link Barcode#symbologyToString(int)} and {@link Barcode#symbologyFromString(java.lang.String)}
     * methods.
     */
    public static final int symbologyDataMatrix = Native.SC_SYMBOLOGY_DATA_MATRIX_get();

    /**
     * Constant to indicate the PDF417 symbology for the {@link Barcode#getSymbology()},
     * {@link Barcode#symbologyToString(int)} and {@link Barcode#symbologyFromString(java.lang.String)}
     * methods.
     */
    public static final int symbologyPdf417 = Native.SC_SYMBOLOGY_PDF417_get();

    /**
     * Constant to indicate the Micro PDF-417 symbology for the {@link Barcode#getSymbology()} and
     * {@link Barcode#symbologyToString(int)} methods.
     */
    public static final int symbologyMicroPdf417 = Native.SC_SYMBOLOGY_MICRO_PDF417_get();

    /**
     * Constant to indicate the MSI Plessey symbology for the {@link Barcode#getSymbology()},
     * {@link Barcode#symbologyToString(int)} and {@link Barcode#symbologyFromString(java.lang.String)}
     * methods.
     */
    public static final int symbologyMsiPlessey = Native.SC_SYMBOLOGY_MSI_PLESSEY_get();

    /**
     * Constant to indicate the GS1 DataBar / GS1 DataBar Omnidirectional symbology for the
     * {@link Barcode#getSymbology()}, {@link Barcode#symbologyToString(int)} and
     * {@link Barcode#symbologyFromString(java.lang.String)} methods.
     */
    public static final int symbologyGs1Databar = Native.SC_SYMBOLOGY_GS1_DATABAR_get();

    /**
     * Constant to indicate the GS1 DataBar Expanded symbology for the
     * {@link Barcode#getSymbology()}, {@link Barcode#symbologyToString(int)} and
     * {@link Barcode#symbologyFromString(java.lang.String)} methods.
     */
    public static final int symbologyGs1DatabarExpanded =
            Native.SC_SYMBOLOGY_GS1_DATABAR_EXPANDED_get();

    /**
     * Constant to indicate the GS1 DataBar Limited symbology for the
     * {@link Barcode#getSymbology()}, {@link Barcode#symbologyToString(int)} and
     * {@link Barcode#symbologyFromString(java.lang.String)} methods.
     */
    public static final int symbologyGs1DatabarLimited = Native.SC_SYMBOLOGY_GS1_DATABAR_LIMITED_get();

    /**
     * Constant to indicate the Codabar symbology for the {@link Barcode#getSymbology()},
     * {@link Barcode#symbologyToString(int)} and {@link Barcode#symbologyFromString(java.lang.String)}
     * methods.
     */
    public static final int symbologyCodabar = Native.SC_SYMBOLOGY_CODABAR_get();

    /**
     * Constant to indicate the Maxicode symbology for the {@link Barcode#getSymbology()},
     * {@link Barcode#symbologyToString(int)} and {@link Barcode#symbologyFromString(java.lang.String)}
     * methods.
     */
    public static final int symbologyMaxicode = Native.SC_SYMBOLOGY_MAXICODE_get();

    /**
     * Constant to indicate the Aztec symbology for the {@link Barcode#getSymbology()},
     * {@link Barcode#symbologyToString(int)} and {@link Barcode#symbologyFromString(java.lang.String)}
     * methods.
     */
    public static final int symbologyAztec = Native.SC_SYMBOLOGY_AZTEC_get();

    /**
     * Constant to indicate the 2-digit add-on symbology for the {@link Barcode#getSymbology()},
     * {@link Barcode#symbologyToString(int)} and {@link Barcode#symbologyFromString(java.lang.String)}
     * methods.
     */
    public static final int symbologyTwoDigitAddOn = Native.SC_SYMBOLOGY_TWO_DIGIT_ADD_ON_get();

    /**
     * Constant to indicate the 5-digit add-on symbology for the {@link Barcode#getSymbology()},
     * {@link Barcode#symbologyToString(int)} and {@link Barcode#symbologyFromString(java.lang.String)}
     * methods.
     */
    public static final int symbologyFiveDigitAddOn = Native.SC_SYMBOLOGY_FIVE_DIGIT_ADD_ON_get();

    /**
     * Constant to indicate the KIX symbology for the {@link Barcode#getSymbology()} and
     * {@link Barcode#symbologyToString(int)} methods.
     */
    public static final int symbologyKix = Native.SC_SYMBOLOGY_KIX_get();

    /**
     * Constant to indicate the RM4SCC (Royal Mail 4-State Customer Code / Royal Mail) symbology for
     * the {@link Barcode#getSymbology()}, {@link Barcode#symbologyToString(int)} and
     * {@link Barcode#symbologyFromString(java.lang.String)} methods.
     */
    public static final int symbologyRm4scc = Native.SC_SYMBOLOGY_RM4SCC_get();

    /**
     * Constant to indicate the LAPA 4SC / Australia Post symbology for the
     * {@link Barcode#getSymbology()}, {@link Barcode#symbologyToString(int)} and
     * {@link Barcode#symbologyFromString(java.lang.String)} methods.
     */
    public static final int symbologyLapa4sc = Native.SC_SYMBOLOGY_LAPA4SC_get();

    /**
     * Constant to indicate the DotCode symbology for the {@link Barcode#getSymbology()},
     * {@link Barcode#symbologyToString(int)} and
     * {@link Barcode#symbologyFromString(java.lang.String)}methods.
     */
    public static final int symbologyDotcode = Native.SC_SYMBOLOGY_DOTCODE_get();

    static {
        // Composite flags are queried from the native library without keeping the values.
        Native.SC_COMPOSITE_FLAG_NONE_get();
        Native.SC_COMPOSITE_FLAG_UNKNOWN_get();
        Native.SC_COMPOSITE_FLAG_LINKED_get();
        Native.SC_COMPOSITE_FLAG_GS1_A_get();
        Native.SC_COMPOSITE_FLAG_GS1_B_get();
        Native.SC_COMPOSITE_FLAG_GS1_C_get();
    }

    /**
     * Value that getData returns once the handle is 0.
     */
    private String data = null;

    /**
     * The handle comes from a session array or a tracked object. This object takes its own
     * reference to it.
     */
    Barcode(long handle) {
        super(handle);

        // The extra native reference keeps the barcode valid after the array or tracked object it
        // came from is released. dispose balances it by calling release.
        Native.sc_barcode_retain(handle);
    }

    @Override
    protected void release(long handle) {
        data = getData();
        Native.sc_barcode_release(handle);
    }

    /**
     * Gets the data of the barcode as string.
     */
    public String getData() {
        if (handle == 0) {
            return data;
        }

        // The raw bytes are read first because every encoding range below is an index range into
        // this array.
        final byte[] rawData = getRawData();

        // Each entry names a charset and a byte range [start, end) of rawData. An empty encoding
        // array yields an empty string.
        final long dataEncoding = Native.sc_barcode_get_data_encoding(handle);
        final long size = Native.sc_encoding_array_get_size(dataEncoding);

        // All ranges append to this one buffer in order. It holds three chars per raw byte, so 10
        // bytes give room for 30 chars. The fallback path writes exactly one char per byte.
        final int bufferSize = rawData.length * 3;
        final CharBuffer dest = CharBuffer.allocate(bufferSize);

        // Ranges are decoded in array order, so their text is concatenated in that same order.
        for (long index = 0; index < size; ++index) {
            long current = Native.sc_encoding_array_get_item_at(dataEncoding, index);
            final String encoding = Native.SpData_c_str_get(Native.ScEncodingRange_encoding_get(
                    current));
            final long start = Native.ScEncodingRange_start_get(current);
            final long end = Native.ScEncodingRange_end_get(current);

            // The long offsets are narrowed to int. The buffer is a view over rawData with its
            // position at start and its limit at end.
            final ByteBuffer source = ByteBuffer.wrap(rawData, (int) start,
                    (int) (end - start));

            // Charset.forName throws for an unknown or illegal name before any char is written, so
            // the fallback starts from a clean position. The three-argument decode reports
            // malformed input through its returned CoderResult rather than by throwing.
            final int written = dest.position();
            try {
                CoderResult result = Charset.forName(encoding).newDecoder().decode(source, dest, true);
                if (result.isError()) {
                    result.throwException();
                }
            } catch (Exception ex) {
                dest.position(written);
                // Each byte maps to the char with the same value in 0-255. The & 0xff stops sign
                // extension, so byte -23 becomes char 233, not 65513.
                for (long i = start; i < end; i++) {
                    dest.put((char) (rawData[(int) i] & 0xff));
                }
            }

            // Each range struct is freed once its fields have been read.
            Native.delete_ScEncodingRange(current);
        }

        // The array contents are freed first, then the array struct itself. Swapping these would
        // read from freed memory.
        Native.sc_encoding_array_free(dataEncoding);
        Native.delete_ScEncodingArray(dataEncoding);

        // Only the chars written so far are used, not the whole capacity. The buffer's position
        // marks where writing stopped.
        return new String(dest.array(), 0, dest.position());
    }

    /**
     * Gets the location of the barcode.
     *
     * @return The location as quadrilateral.
     */
    public Quadrilateral getLocation() {
        // With no native object, all four corners are (0, 0).
        if (handle == 0) {
            return new Quadrilateral();
        }

        // The corners are copied into Java Points and the native struct is then deleted. The
        // returned object holds no native memory.
        long locationQuadrilateral = Native.sc_barcode_get_location(handle);
        Quadrilateral ret = new Quadrilateral(locationQuadrilateral);
        Native.delete_ScQuadrilateral(locationQuadrilateral);

        return ret;
    }

    /**
     * Gets the 0-255 data of the barcode as a byte array.
     */
    public byte[] getRawData() {
        // This uses the platform default charset, which can differ from the encodings getData uses
        // while the handle is live.
        if (handle == 0) {
            return data.getBytes();
        }

        // The array is sized from the native length before filling, so fill_data writes exactly
        // that many bytes.
        byte[] bytesOut = new byte[Native.sc_barcode_get_data_length(handle)];
        Native.sc_barcode_fill_data(handle, bytesOut);

        return bytesOut;
    }

    /**
     * Gets the symbology of the barcode as an integer. Can be converted to a {@code String} using the
     * {@link Barcode#symbologyToString(int)} method. The possible symbologies can be looked up at the
     * <code>symbology*</code> constants defined in this class.
     */
    public int getSymbology() {
        // A disposed barcode no longer knows its symbology.
        if (handle == 0) {
            return symbologyUnknown;
        }

        return Native.sc_barcode_get_symbology(handle);
    }

    /**
     * Returns whether the barcode was recognized (its data decoded) or not.
     */
    public boolean isRecognized() {
        // A disposed barcode reports itself as recognized.
        if (handle == 0) {
            return true;
        }

        // The native call returns an int, and any positive value counts as recognized.
        return Native.sc_barcode_is_recognized(handle) > 0;
    }

    /**
     * Converts a symbology constant of type <code>symbology</code>* to a String.
     */
    public static String symbologyToString(int symbology) {
        return Native.sc_symbology_to_string(symbology);
    }

    /**
     * Converts a String to an symbology constant. The returned symbology can be an
     * <code>symbology</code>*.
     */
    public static int symbologyFromString(String symbologyString) {
        return Native.sc_symbology_from_string(symbologyString);
    }

    /**
     * Constructor for generating a Barcode from a tracked object.
     */
    public Barcode(TrackedObject o) {
        // This shares the tracked object's handle. The delegated constructor retains it again, so
        // this Barcode keeps its own reference.
        this(o.getHandle());
    }
}
