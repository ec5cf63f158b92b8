// Stand-in for the AppLovin client (com.applovin): no ad service, only the members this project calls.
package com.applovin.sdk;

import android.content.Context;
import com.applovin.nativeAds.AppLovinNativeAdService;

public final class AppLovinSdk {
    private final AppLovinSdkSettings settings;
    private final AppLovinAdService adService;
    private final AppLovinNativeAdService nativeAdService;
    private final AppLovinPostbackService postbackService = new AppLovinPostbackService();

    private AppLovinSdk(String sdkKey, AppLovinSdkSettings settings) {
        this.settings = settings;
        this.adService = new AppLovinAdService(sdkKey);
        this.nativeAdService = new AppLovinNativeAdService(sdkKey);
    }

    /**
     * A new instance per call, unlike AppLovin, which reuses one.
     */
    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return new AppLovinSdk(sdkKey, settings);
    }

    public AppLovinSdkSettings getSettings() { return settings; }

    public AppLovinAdService getAdService() { return adService; }

    public AppLovinNativeAdService getNativeAdService() { return nativeAdService; }

    public AppLovinPostbackService getPostbackService() { return postbackService; }
}
