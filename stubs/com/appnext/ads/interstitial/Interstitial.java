// Stand-in for the Appnext ad client (com.appnext ad classes): no ad service, only the members this project calls.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class Interstitial {
    private final String placementId;
    private Listener listener;
    private boolean loaded;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setListener(Listener listener) { this.listener = listener; }

    /** Answers on the main thread: loaded, or an error for an empty placement id. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !TextUtils.isEmpty(placementId);
            if (listener == null) return;
            if (loaded) listener.adLoaded();
            else listener.adError("empty placement id");
        });
    }

    public boolean isAdLoaded() { return loaded; }

    /** Opens and closes at once: there is no ad to show. */
    public void showAd() {
        if (!loaded || listener == null) return;
        loaded = false;
        listener.adOpened();
        listener.adClosed();
    }

    public interface Listener {
        void adLoaded();

        void adError(String error);

        void adOpened();

        void adClicked();

        void adClosed();
    }
}
