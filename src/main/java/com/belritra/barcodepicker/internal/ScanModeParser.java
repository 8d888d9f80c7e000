/*
 * Turns a scan mode name into the integer the session uses: text 1, code 2, code_and_text 3.
 */
package com.belritra.barcodepicker.internal;

public class ScanModeParser {

    public static int parseMode(String mode) {
        if ("text".equals(mode)) {
            return 1;
        } else if ("code".equals(mode)) {
            return 2;
        } else if ("code_and_text".equals(mode)) {
            return 3;
        } else {
            // Null also lands here, since equals is called on the literals.
            throw new IllegalArgumentException("Unknown mode: " + mode);
        }

    }
}
