// Stand-in for the MoPub client (com.mopub): no ad service, only the members this project calls.
package com.mopub.common.privacy;

public final class PersonalInfoManager {
    /**
     * Consent is not stored.
     */
    public void grantConsent() {}

    public void revokeConsent() {}
}
