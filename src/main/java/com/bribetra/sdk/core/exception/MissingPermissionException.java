package com.bribetra.sdk.core.exception;

import com.bribetra.sdk.error.kind.IntegrationException;

// The app's manifest lacks a permission that the SDK needs.
public final class MissingPermissionException extends IntegrationException {
    public MissingPermissionException() {
        // The code is fixed, and the message names no particular permission.
        super("MISSING_PERMISSION", "The app does not hold a permission the SDK needs");
    }
}
