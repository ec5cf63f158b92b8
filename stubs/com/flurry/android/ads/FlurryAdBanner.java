// Stand-in for the Flurry client (com.flurry.android): no analytics or ad service, only the members this project calls.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

public final class FlurryAdBanner {
    /** Error code of a fetch with an empty ad space. */
    public static final int ERROR_INVALID_AD_SPACE = 0;

    private final String adSpace;
    private FlurryAdBannerListener listener;
    private boolean ready;

    public FlurryAdBanner(Context context, ViewGroup container, String adSpace) { this.adSpace = adSpace; }

    public void setListener(FlurryAdBannerListener listener) { this.listener = listener; }

    /** Answers on the main thread: fetched, or a fetch error for an empty ad space. */
    public void fetchAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = !TextUtils.isEmpty(adSpace);
            if (listener == null) return;
            if (ready) listener.onFetched(this);
            else listener.onError(this, FlurryAdErrorType.FETCH, ERROR_INVALID_AD_SPACE);
        });
    }

    public boolean isReady() { return ready; }

    /**
     * Only reports rendering here; Flurry draws the ad into its container.
     */
    public void displayAd() {
        if (ready && listener != null) listener.onRendered(this);
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
