package com.bribetra.sdk.exception.format;

// A server answered with an HTTP status the request cannot use.
public final class HttpException extends Exception {
    /**
     * It is checked, so callers must handle a status the request cannot use.
     */
    public HttpException(String message) {
        super(message);
    }
}
