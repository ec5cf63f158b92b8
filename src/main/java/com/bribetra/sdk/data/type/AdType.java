package com.bribetra.sdk.data.type;

// The kinds of in-house ad the server sends.
public enum AdType {
    /**
     * There is no value for unknown kinds; only these three exist.
     */
    NATIVE,
    VIDEO,
    WEB
}
