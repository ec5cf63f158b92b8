package com.bribetra.sdk.config.single;

// A JSON answer holds a field with a value outside the allowed ones.
public final class InvalidFieldException extends Exception {
    /**
     * It is checked, so a parse that meets a bad value must declare or handle it.
     */
    public InvalidFieldException(String message) {
        super(message);
    }
}
