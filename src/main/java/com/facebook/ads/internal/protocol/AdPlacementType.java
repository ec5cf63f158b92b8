package com.facebook.ads.internal.protocol;

import java.util.Locale;

// Kind of ad placement that a response or request is for.
public enum AdPlacementType {
    UNKNOWN,
    BANNER,
    INTERSTITIAL,
    NATIVE,
    NATIVE_BANNER,
    REWARDED_VIDEO;

    public static AdPlacementType fromString(String name) {
        // Null or empty text gives UNKNOWN, not an exception.
        if (name == null || name.isEmpty()) {
            return UNKNOWN;
        }
        try {
            // Upper-cases with Locale.US so an 'i' in the name maps the same in every device
            // locale. Unknown names give UNKNOWN.
            return valueOf(name.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return UNKNOWN;
        }
    }
}
