// Stand-in for the Avocarrot client (com.avocarrot.sdk): no ad service, only the members this project calls.
package com.avocarrot.sdk.interstitial;

import android.app.Activity;
import com.avocarrot.sdk.interstitial.listeners.InterstitialAdCallback;

public final class InterstitialAdPool {
    private InterstitialAdPool() {}

    public static InterstitialAd load(Activity activity, String adUnitId, InterstitialAdCallback callback) {
        return new InterstitialAd(adUnitId, callback);
    }
}
