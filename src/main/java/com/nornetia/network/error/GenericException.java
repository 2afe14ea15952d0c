package com.nornetia.network.error;

/**
 * A failed server call: the HTTP status (0 when no answer came) and the server's message.
 */
public class GenericException extends Exception {
    private final int mStatusCode;

    public GenericException(int statusCode, String message) {
        super(message);
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
