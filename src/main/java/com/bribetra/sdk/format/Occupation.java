package com.bribetra.sdk.format;

// The user's occupation given for ad targeting, by the value sent to the server.
public enum Occupation {
    /**
     * The server receives these lowercase words as given.
     */
    STUDENT("student"),
    EMPLOYED("employed"),
    UNEMPLOYED("unemployed"),
    RETIRED("retired");

    public final String value;

    Occupation(String value) {
        this.value = value;
    }
}
