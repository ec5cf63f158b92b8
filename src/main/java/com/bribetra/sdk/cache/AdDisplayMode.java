package com.bribetra.sdk.cache;

import com.bribetra.sdk.config.single.InvalidFieldException;

// The user's consent to personalised ads, by the value the consent server uses.
public enum AdDisplayMode {
    ACCEPTED("accepted"),
    DECLINED("declined"),
    PENDING("pending"),
    EXPIRING("expiring");

    public final String value;

    AdDisplayMode(String value) {
        this.value = value;
    }

    /**
     * An unknown or null value throws a checked exception, which callers must handle.
     */
    public static AdDisplayMode fromValue(String value) throws InvalidFieldException {
        for (AdDisplayMode mode : values()) {
            if (mode.value.equals(value)) {
                return mode;
            }
        }
        throw new InvalidFieldException("Unknown consent status " + value);
    }

    public final boolean isPersonalDataAllowed() {
        // EXPIRING still allows personal data, while PENDING and DECLINED do not.
        return this == ACCEPTED || this == EXPIRING;
    }

    public final boolean isEnabled() {
        return this.isPersonalDataAllowed();
    }
}
