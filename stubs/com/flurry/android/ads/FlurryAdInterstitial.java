// Stand-in for the Flurry client (com.flurry.android): no analytics or ad service, only the members this project calls.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class FlurryAdInterstitial {
    private final String adSpace;
    private FlurryAdInterstitialListener listener;
    private boolean ready;

    public FlurryAdInterstitial(Context context, String adSpace) { this.adSpace = adSpace; }

    public void setListener(FlurryAdInterstitialListener listener) { this.listener = listener; }

    /** Answers on the main thread: fetched, or a fetch error for an empty ad space. */
    public void fetchAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = !TextUtils.isEmpty(adSpace);
            if (listener == null) return;
            if (ready) listener.onFetched(this);
            else listener.onError(this, FlurryAdErrorType.FETCH, FlurryAdBanner.ERROR_INVALID_AD_SPACE);
        });
    }

    public boolean isReady() { return ready; }

    /** Displays and closes at once: there is no ad to show. */
    public void displayAd() {
        if (!ready || listener == null) return;
        ready = false;
        listener.onDisplay(this);
        listener.onClose(this);
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
