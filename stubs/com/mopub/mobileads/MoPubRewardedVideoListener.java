// Stand-in for the MoPub client (com.mopub): no ad service, only the members this project calls.
package com.mopub.mobileads;

public interface MoPubRewardedVideoListener {
    void onRewardedVideoLoadSuccess(String adUnitId);

    void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode);

    void onRewardedVideoStarted(String adUnitId);

    void onRewardedVideoClicked(String adUnitId);

    void onRewardedVideoCompleted(String adUnitId);

    void onRewardedVideoClosed(String adUnitId);
}
