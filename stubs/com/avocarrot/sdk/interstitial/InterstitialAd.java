// Stand-in for the Avocarrot client (com.avocarrot.sdk): no ad service, only the members this project calls.
package com.avocarrot.sdk.interstitial;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.avocarrot.sdk.interstitial.listeners.InterstitialAdCallback;
import com.avocarrot.sdk.mediation.ResponseStatus;

public final class InterstitialAd {
    private final InterstitialAdCallback callback;
    private boolean ready;

    /** Answers on the main thread: loaded, or an error for an empty ad unit id. */
    InterstitialAd(String adUnitId, InterstitialAdCallback callback) {
        this.callback = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = !TextUtils.isEmpty(adUnitId);
            if (ready) callback.onAdLoaded(this);
            else callback.onAdFailed(this, ResponseStatus.ERROR);
        });
    }

    public boolean isReady() { return ready; }

    /** Opens and closes at once: there is no ad to show. */
    public void showAd() {
        if (!ready) return;
        ready = false;
        callback.onAdOpened(this);
        callback.onAdClosed(this);
    }

    public void onActivityDestroyed() { ready = false; }
}
