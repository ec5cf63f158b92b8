// Stand-in for the AdBuddiz client (com.purplebrain.adbuddiz.sdk): no ad service, only the members this project calls.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class AdBuddiz {
    private static String publisherKey;
    private static AdBuddizDelegate delegate;
    private static boolean cached;

    private AdBuddiz() {}

    public static void setPublisherKey(String key) { publisherKey = key; }

    /**
     * A fixed text here, not the AdBuddiz SDK version.
     */
    public static String getVersion() { return "stand-in"; }

    public static void setDelegate(AdBuddizDelegate d) { delegate = d; }

    /** Answers on the main thread: cached, or a missing publisher key. */
    public static void cacheAds(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            cached = !TextUtils.isEmpty(publisherKey);
            if (delegate == null) return;
            if (cached) delegate.didCacheAd();
            else delegate.didFailToShowAd(AdBuddizError.MISSING_PUBLISHER_KEY);
        });
    }

    public static boolean isReadyToShowAd(Activity activity) { return cached; }

    /** Shows and hides at once: there is no ad to show. */
    public static void showAd(Activity activity) {
        if (delegate == null) return;
        if (!cached) {
            delegate.didFailToShowAd(AdBuddizError.NO_MORE_AVAILABLE_CACHED_ADS);
            return;
        }
        cached = false;
        delegate.didShowAd();
        delegate.didHideAd();
    }

    public static final class RewardedVideo {
        private static AdBuddizRewardedVideoDelegate delegate;
        private static boolean fetched;

        private RewardedVideo() {}

        public static void setDelegate(AdBuddizRewardedVideoDelegate d) { delegate = d; }

        /** Answers on the main thread: fetched, or a missing publisher key. */
        public static void fetch(Activity activity) {
            new Handler(Looper.getMainLooper()).post(() -> {
                fetched = !TextUtils.isEmpty(publisherKey);
                if (delegate == null) return;
                if (fetched) delegate.didFetch();
                else delegate.didFail(AdBuddizRewardedVideoError.MISSING_PUBLISHER_KEY);
            });
        }

        public static boolean isReadyToShow(Activity activity) { return fetched; }

        /** Ends at once without completion: there is no video to watch. */
        public static void show(Activity activity) {
            if (delegate == null) return;
            if (!fetched) {
                delegate.didFail(AdBuddizRewardedVideoError.FETCH_VIDEO_AD_NOT_CALLED);
                return;
            }
            fetched = false;
            delegate.didNotComplete();
        }
    }
}
