package com.bribetra.sdk.exception.format;

// A server answer that could not be parsed.
public final class ParsingException extends Exception {
    /**
     * Only a cause is wrapped, so the message is the cause's toString.
     */
    public ParsingException(Throwable cause) {
        super(cause);
    }
}
