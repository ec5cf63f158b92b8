// Stand-in for the Flurry client (com.flurry.android): no analytics or ad service, only the members this project calls.
package com.flurry.android;

import java.util.Map;

public final class FlurryConsent {
    private final boolean gdprScope;
    private final Map<String, String> consentStrings;

    public FlurryConsent(boolean gdprScope, Map<String, String> consentStrings) {
        this.gdprScope = gdprScope;
        this.consentStrings = consentStrings;
    }

    public boolean isGdprScope() { return gdprScope; }
}
