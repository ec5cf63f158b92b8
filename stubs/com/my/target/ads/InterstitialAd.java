// Stand-in for the myTarget client (com.my.target): no ad service, only the members this project calls.
package com.my.target.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final int slotId;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(int slotId, Activity activity) { this.slotId = slotId; }

    public void setListener(InterstitialAdListener listener) { this.listener = listener; }

    /** Answers on the main thread: loaded, or no ad for a slot id that is not positive. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = slotId > 0;
            if (listener == null) return;
            if (ready) listener.onLoad(this);
            else listener.onNoAd("No ad", this);
        });
    }

    /** Displays and dismisses at once: there is no content to show. */
    public void show() {
        if (!ready || listener == null) return;
        ready = false;
        listener.onDisplay(this);
        listener.onDismiss(this);
    }

    public void destroy() { listener = null; }

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);
    }
}
