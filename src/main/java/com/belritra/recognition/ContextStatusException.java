/*
 * Unchecked exception that carries an int status code alongside its message, and the code can be
 * read back with getStatusCode.
 */
package com.belritra.recognition;

public class ContextStatusException extends RuntimeException {
    private final int statusCode;

    public ContextStatusException(int statusCode, String message){
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
