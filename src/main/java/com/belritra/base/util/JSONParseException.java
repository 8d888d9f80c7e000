/*
 * Checked exception whose message names the JSON field that failed to parse.
 */
package com.belritra.base.util;

public class JSONParseException extends Exception {
    public JSONParseException(String msg) {
        super(msg);
    }
}
