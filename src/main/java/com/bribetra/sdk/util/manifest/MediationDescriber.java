package com.bribetra.sdk.util.manifest;

import com.bribetra.sdk.mediation.MediationContext;

// Names one mediated ad in a report: the name of the network that serves it.
final class MediationDescriber {
    private MediationDescriber() {
    }

    static String describe(MediationContext ad) {
        // The ad must already have a provider when it is described.
        return ad.getProvider().getName();
    }
}
