// Stand-in for the Google Mobile Ads client (com.google.android.gms.ads): no ad service, only the members this project calls.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private MobileAds() {}

    /**
     * No-op here; the real call starts the SDK.
     */
    public static void initialize(Context context, String applicationId) {}

    public static void setAppMuted(boolean muted) {}

    private static final RewardedVideoAd REWARDED = new RewardedVideoAd();

    /** The one rewarded video ad of the app. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) { return REWARDED; }
}
