// Stand-in for the StartApp client (com.startapp.android.publish): no ad service, only the members this project calls.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppSDK {
    static String appId;

    private StartAppSDK() {}

    public static void init(Context context, String id, boolean returnAds) { appId = id; }

    /**
     * Consent is dropped here, unlike StartApp.
     */
    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {}
}
