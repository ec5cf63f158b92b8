// Stand-in for the Google Mobile Ads client (com.google.android.gms.ads): no ad service, only the members this project calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    /**
     * Ignored; the real AdView needs a size set before loadAd.
     */
    public void setAdSize(AdSize adSize) {}

    public void setAdListener(AdListener listener) { this.listener = listener; }

    /** Answers on the main thread: loaded, or an invalid request without an ad unit id. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(adUnitId)) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            else listener.onAdLoaded();
        });
    }

    public void destroy() { listener = null; }
}
