// Stand-in for the Avocarrot client (com.avocarrot.sdk): no ad service, only the members this project calls.
package com.avocarrot.sdk.video.listeners;

import com.avocarrot.sdk.video.VideoAd;
import com.avocarrot.sdk.mediation.ResponseStatus;

public interface VideoAdCallback {
    void onAdLoaded(VideoAd ad);

    void onAdFailed(VideoAd ad, ResponseStatus status);

    void onAdClicked(VideoAd ad);

    void onAdOpened(VideoAd ad);

    void onAdClosed(VideoAd ad);

    void onAdCompleted(VideoAd ad);
}
