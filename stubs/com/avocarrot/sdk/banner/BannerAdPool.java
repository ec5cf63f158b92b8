// Stand-in for the Avocarrot client (com.avocarrot.sdk): no ad service, only the members this project calls.
package com.avocarrot.sdk.banner;

import android.app.Activity;
import android.view.ViewGroup;
import com.avocarrot.sdk.banner.listeners.BannerAdCallback;
import com.avocarrot.sdk.mediation.BannerSize;

public final class BannerAdPool {
    private BannerAdPool() {}

    public static BannerAd load(Activity activity, String adUnitId, ViewGroup container, BannerSize size, BannerAdCallback callback) {
        return new BannerAd(adUnitId, callback);
    }
}
