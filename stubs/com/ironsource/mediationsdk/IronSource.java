// Stand-in for the ironSource client (com.ironsource.mediationsdk): no ad service, only the members this project calls.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public final class IronSource {
    /** Error code of a load before the SDK was started with an app key. */
    public static final int ERROR_CODE_INIT_FAILED = 508;

    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedListener;
    private static boolean interstitialReady;
    private static boolean rewardedAvailable;

    private IronSource() {}

    /** Starts the SDK; rewarded videos then report their availability on the main thread. */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        // The ad units are ignored, so rewarded availability is reported even when REWARDED_VIDEO
        // is not listed, unlike ironSource.
        IronSourceObject.getInstance().setEnabled(!TextUtils.isEmpty(appKey));
        new Handler(Looper.getMainLooper()).post(() -> {
            rewardedAvailable = IronSourceObject.getInstance().isEnabled();
            if (rewardedListener != null) rewardedListener.onRewardedVideoAvailabilityChanged(rewardedAvailable);
        });
    }

    public static void setConsent(boolean consent) {}

    public static void setInterstitialListener(InterstitialListener listener) { interstitialListener = listener; }

    public static void removeInterstitialListener() { interstitialListener = null; }

    /** Answers on the main thread: ready, or an init error while no app key was given. */
    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            interstitialReady = IronSourceObject.getInstance().isEnabled();
            if (interstitialListener == null) return;
            if (interstitialReady) interstitialListener.onInterstitialAdReady();
            else interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_CODE_INIT_FAILED, "no app key"));
        });
    }

    public static boolean isInterstitialReady() { return interstitialReady; }

    /** Opens and closes at once: there is no ad to show. */
    public static void showInterstitial(String placementName) {
        if (!interstitialReady || interstitialListener == null) return;
        interstitialReady = false;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
        interstitialListener.onInterstitialAdClosed();
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) { rewardedListener = listener; }

    public static boolean isRewardedVideoAvailable() { return rewardedAvailable; }

    /** Opens, starts and closes at once: there is no video to watch, so no reward; then the next video's availability follows. */
    public static void showRewardedVideo(String placementName) {
        if (!rewardedAvailable || rewardedListener == null) return;
        rewardedAvailable = false;
        rewardedListener.onRewardedVideoAdOpened();
        rewardedListener.onRewardedVideoAdStarted();
        rewardedListener.onRewardedVideoAdClosed();
        rewardedListener.onRewardedVideoAvailabilityChanged(false);
        new Handler(Looper.getMainLooper()).post(() -> {
            rewardedAvailable = IronSourceObject.getInstance().isEnabled();
            if (rewardedListener != null) rewardedListener.onRewardedVideoAvailabilityChanged(rewardedAvailable);
        });
    }
}
