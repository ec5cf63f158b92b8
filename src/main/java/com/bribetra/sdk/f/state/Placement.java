package com.bribetra.sdk.f.state;

// The places where the SDK shows or counts ads, by the value the server config uses.
public enum Placement {
    DEFAULT("default"),
    PRIMARY("primary"),
    SECONDARY("secondary"),
    NATIVE("native"),
    CLICK("click");

    public final String value;

    Placement(String value) {
        this.value = value;
    }

    /**
     * An unknown or null value gives DEFAULT, so an unlisted server value maps there silently.
     */
    public static Placement fromString(String value) {
        for (Placement placement : values()) {
            if (placement.value.equals(value)) {
                return placement;
            }
        }
        return DEFAULT;
    }
}
