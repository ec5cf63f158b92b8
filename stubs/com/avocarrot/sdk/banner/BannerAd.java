// Stand-in for the Avocarrot client (com.avocarrot.sdk): no ad service, only the members this project calls.
package com.avocarrot.sdk.banner;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.avocarrot.sdk.banner.listeners.BannerAdCallback;
import com.avocarrot.sdk.mediation.ResponseStatus;

public final class BannerAd {
    private final BannerAdCallback callback;
    private boolean ready;

    /** Answers on the main thread: loaded, or an error for an empty ad unit id. */
    BannerAd(String adUnitId, BannerAdCallback callback) {
        this.callback = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = !TextUtils.isEmpty(adUnitId);
            if (ready) callback.onAdLoaded(this);
            else callback.onAdFailed(this, ResponseStatus.ERROR);
        });
    }

    public boolean isReady() { return ready; }

    public void setAutoRefreshEnabled(boolean enabled) {}

    public void onActivityDestroyed() { ready = false; }
}
