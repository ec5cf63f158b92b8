package com.bribetra.sdk.f.state;

// The uses of personal data that the server config allows, each a bit of UserState.flags.
public enum PrivacyPurpose {
    /**
     * Each mask is a distinct bit, so purposes combine with OR and are tested with AND.
     */
    DEVICE_ID(1),
    DEVICE_IDENTIFIER(1 << 1),
    LOCATION(1 << 2),
    MAC_ADDRESS(1 << 3),
    TARGETING(1 << 4);

    public final int mask;

    PrivacyPurpose(int mask) {
        this.mask = mask;
    }
}
