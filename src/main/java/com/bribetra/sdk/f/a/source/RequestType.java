package com.bribetra.sdk.f.a.source;

// What an ad source holds or is fetched for, by the code the server uses.
public enum RequestType {
    DEFAULT("default"),
    URL("url"),
    TRACKING("tracking"),
    VIDEO("video"),
    WEB("web");

    public final String code;

    RequestType(String code) {
        this.code = code;
    }

    /**
     * An unknown or null code falls back to DEFAULT instead of throwing.
     */
    public static RequestType fromValue(String code) {
        for (RequestType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return DEFAULT;
    }
}
