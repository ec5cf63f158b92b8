package com.bribetra.sdk.config.empty;

// A view's layout parameters could not be copied to its replacement.
public final class MissingLayoutParamsException extends RuntimeException {
    public MissingLayoutParamsException(String message) {
        super(message);
    }

    /**
     * This form keeps the exception that stopped the copy as the cause.
     */
    public MissingLayoutParamsException(String message, Throwable cause) {
        super(message, cause);
    }
}
