package com.bribetra.sdk.core.exception;

import com.bribetra.sdk.error.kind.IntegrationException;

// The SDK was used before an activity started it.
public final class NoActivityException extends IntegrationException {
    public NoActivityException() {
        // Code and message are fixed, and the constructor takes no arguments.
        super("NO_ACTIVITY", "The SDK has not been started from an activity");
    }
}
