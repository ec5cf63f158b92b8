// Stand-in for the Flurry client (com.flurry.android): no analytics or ad service, only the members this project calls.
package com.flurry.android;

import java.util.Map;

public final class FlurryConsent {
    public FlurryConsent(boolean gdprScope, Map<String, String> consentStrings) {}
}
