package com.bribetra.sdk.format;

// The user's gender given for ad targeting, by the value sent to the server.
public enum Gender2 {
    /**
     * There are only two values, and the server receives "m" or "f".
     */
    MALE("m"),
    FEMALE("f");

    public final String value;

    Gender2(String value) {
        this.value = value;
    }
}
