package com.bribetra.sdk.adcache;

// The ad formats of the SDK, by the key the server uses for them.
public enum AdFormat {
    INTERSTITIAL("interstitial"),
    BANNER("banner"),
    REWARDED("rewarded"),
    NATIVE("native"),
    VIDEO("video"),
    DEFAULT("default");

    public final String key;

    AdFormat(String key) {
        this.key = key;
    }

    /**
     * An unknown or null key throws rather than falling back to DEFAULT.
     */
    public static AdFormat fromKey(String key) {
        for (AdFormat format : values()) {
            if (format.key.equals(key)) {
                return format;
            }
        }
        throw new IllegalStateException("Unknown ad format " + key);
    }
}
