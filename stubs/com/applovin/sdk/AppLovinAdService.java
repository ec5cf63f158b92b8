// Stand-in for the AppLovin client (com.applovin): no ad service, only the members this project calls.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class AppLovinAdService {
    /** Error code of a request without an SDK key or zone. */
    public static final int ERROR_INVALID_REQUEST = -1;

    private final String sdkKey;

    AppLovinAdService(String sdkKey) { this.sdkKey = sdkKey; }

    /**
     * Size is ignored here, unlike AppLovin, which loads that size.
     */
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        loadNextAdForZoneId(null, listener);
    }

    /** Answers on the main thread: an ad, or an invalid request without an SDK key or with an empty zone. */
    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(sdkKey) || (zoneId != null && zoneId.isEmpty())) listener.failedToReceiveAd(ERROR_INVALID_REQUEST);
            else listener.adReceived(new AppLovinAd() {});
        });
    }
}
