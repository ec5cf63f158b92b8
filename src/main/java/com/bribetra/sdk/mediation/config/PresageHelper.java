package com.bribetra.sdk.mediation.config;

import io.presage.common.PresageSdk;

// Whether the Presage SDK still has to be initialised: neither initialised nor initialising.
public final class PresageHelper {
    public static boolean shouldInit() {
        // Both checks are needed so that an initialisation still in progress is not started a
        // second time.
        return !PresageSdk.isInitialized() && !PresageSdk.isInitializing();
    }
}
