// Stand-in for the Avocarrot client (com.avocarrot.sdk): no ad service, only the members this project calls.
package com.avocarrot.sdk.banner.listeners;

import com.avocarrot.sdk.banner.BannerAd;
import com.avocarrot.sdk.mediation.ResponseStatus;

public interface BannerAdCallback {
    void onAdLoaded(BannerAd ad);

    void onAdFailed(BannerAd ad, ResponseStatus status);

    void onAdClicked(BannerAd ad);

    void onAdOpened(BannerAd ad);

    void onAdClosed(BannerAd ad);
}
