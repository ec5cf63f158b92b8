package com.bribetra.sdk.format.cache;

// Whether the server has a mediation network on or off, by the value in its config.
public enum AdType {
    ENABLED("enabled"),
    DISABLED("disabled");

    public final String value;

    AdType(String value) {
        this.value = value;
    }

    /**
     * Matches the config value exactly, case included; null or any other value throws
     * IllegalArgumentException.
     */
    public static AdType parse(String value) {
        for (AdType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown network state " + value);
    }
}
