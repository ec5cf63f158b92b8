// Stand-in for the InMobi client (com.inmobi): no ad service, only the members this project calls.
package com.inmobi.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.Map;

public final class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdListener listener;
    private boolean ready;

    public InMobiInterstitial(Activity activity, long placementId, InterstitialAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Answers on the main thread: loaded, or an invalid request for a placement id that is not set. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = placementId > 0;
            if (listener == null) return;
            if (ready) listener.onAdLoadSucceeded(this);
            else listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID));
        });
    }

    public boolean isReady() { return ready; }

    /** Displays and dismisses at once: there is no ad to show. */
    public void show() {
        if (!ready) return;
        ready = false;
        if (listener != null) {
            listener.onAdDisplayed(this);
            listener.onAdDismissed(this);
        }
    }

    public interface InterstitialAdListener {
        void onAdDisplayed(InMobiInterstitial ad);

        void onAdDismissed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onUserLeftApplication(InMobiInterstitial ad);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);
    }
}
