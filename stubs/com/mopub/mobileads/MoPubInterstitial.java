// Stand-in for the MoPub client (com.mopub): no ad service, only the members this project calls.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MoPubInterstitial {
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) { this.adUnitId = adUnitId; }

    public void setInterstitialAdListener(InterstitialAdListener listener) { this.listener = listener; }

    /**
     * Keywords are ignored here, while MoPub adds them to the ad request.
     */
    public void setKeywords(String keywords) {}

    public void setUserDataKeywords(String keywords) {}

    /** Answers on the main thread: loaded, or a missing ad unit id. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = !TextUtils.isEmpty(adUnitId);
            if (listener == null) return;
            if (!ready) listener.onInterstitialFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
            else listener.onInterstitialLoaded(this);
        });
    }

    /** Shows and dismisses at once: there is no content to show. */
    public boolean show() {
        if (!ready || listener == null) return false;
        ready = false;
        listener.onInterstitialShown(this);
        listener.onInterstitialDismissed(this);
        return true;
    }

    public void destroy() { listener = null; }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
