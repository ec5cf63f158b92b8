// Stand-in for the MoPub client (com.mopub): no ad service, only the members this project calls.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class MoPubRewardedVideoManager {
    private static MoPubRewardedVideoListener listener;
    private static final java.util.Set<String> loaded = new java.util.HashSet<>();

    private MoPubRewardedVideoManager() {}

    public static void updateActivity(Activity activity) {}

    public static void setVideoListener(MoPubRewardedVideoListener videoListener) { listener = videoListener; }

    /** Answers on the main thread: loaded, or a missing ad unit id. */
    public static void loadVideo(String adUnitId, RequestParameters parameters) {
        // The request parameters are ignored here; MoPub sends their keywords with the request.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(adUnitId)) listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
            else { loaded.add(adUnitId); listener.onRewardedVideoLoadSuccess(adUnitId); }
        });
    }

    public static boolean hasVideo(String adUnitId) { return loaded.contains(adUnitId); }

    /** Starts and closes (not completed) at once: there is no video to watch. */
    public static void showVideo(String adUnitId) {
        if (!loaded.remove(adUnitId) || listener == null) return;
        listener.onRewardedVideoStarted(adUnitId);
        listener.onRewardedVideoClosed(adUnitId);
    }

    public static final class RequestParameters {
        public final String keywords;
        public final String userDataKeywords;

        public RequestParameters(String keywords, String userDataKeywords) {
            this.keywords = keywords;
            this.userDataKeywords = userDataKeywords;
        }
    }
}
