// Stand-in for the AppLovin client (com.applovin): no ad service, only the members this project calls.
package com.applovin.nativeAds;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.applovin.sdk.AppLovinAdService;

public final class AppLovinNativeAdService {
    /** Error code of no fill. */
    public static final int ERROR_NO_FILL = 204;

    private final String sdkKey;

    public AppLovinNativeAdService(String sdkKey) { this.sdkKey = sdkKey; }

    /** No ad content is served: answers no fill, or an invalid request without an SDK key. */
    public void loadNativeAds(int count, AppLovinNativeAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNativeAdsFailedToLoad(TextUtils.isEmpty(sdkKey)
                    ? AppLovinAdService.ERROR_INVALID_REQUEST : ERROR_NO_FILL);
        });
    }
}
