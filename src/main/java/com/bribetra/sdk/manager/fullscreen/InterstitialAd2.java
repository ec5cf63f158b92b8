package com.bribetra.sdk.manager.fullscreen;

import android.app.Activity;

import com.bribetra.sdk.BribeTraInterstitialEventListener;
import com.bribetra.sdk.error.kind.AdResult;
import com.bribetra.sdk.manager.AdvertisingIdManager;

// An interstitial asked for right after the start, before an ad was loaded: shown as soon as the chain has one; it
// ends when that ad is dismissed or when the load fails.
public final class InterstitialAd2 {
    public interface InterstitialDismissListener {
        void onDismissed();
    }

    /**
     * Static: shared by all instances, 0 until the first dismissal.
     */
    private static long lastDismissTime = 0L;

    private final Activity activity;
    private final InterstitialManager controller;
    public final InterstitialCallbacks listenerRegistry;
    public InterstitialDismissListener dismissListener = null;
    public long loadStartTime = 0L;

    public final BribeTraInterstitialEventListener eventListener = new BribeTraInterstitialEventListener() {
        @Override
        public void onAdLoaded() {
            try {
                // An AdResult from show ends this request and reports the error to every
                // interstitial listener.
                AdvertisingIdManager.onActivity(InterstitialAd2.this.activity, true);
                InterstitialAd2.this.controller.show();
            } catch (AdResult e) {
                InterstitialAd2.this.finish();
                InterstitialAd2.dispatchError(e);
            }
        }

        @Override
        public void onAdShown() {
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdDismissed() {
            // Recorded before finish, so the dismiss listener already sees the new time through
            // getLastDismissTime.
            InterstitialAd2.lastDismissTime = System.currentTimeMillis();
            InterstitialAd2.this.finish();
        }

        @Override
        public void onError(String code) {
            // Any error code just ends the request.
            InterstitialAd2.this.finish();
        }
    };

    public InterstitialAd2(Activity activity, AdvertisingIdManager settingsManager, InterstitialCallbacks listenerRegistry,
                           InterstitialManager controller) {
        this.activity = activity;
        this.listenerRegistry = listenerRegistry;
        this.controller = controller;
    }

    public void load() throws AdResult {
        this.controller.load(true, false);
    }

    private void finish() {
        // Removed under the set's own lock; the dismiss listener is told after that.
        synchronized (this.listenerRegistry.listeners) {
            this.listenerRegistry.listeners.remove(this.eventListener);
        }
        if (this.dismissListener != null) {
            this.dismissListener.onDismissed();
        }
    }

    public static void dispatchError(AdResult error) {
        // Reported first, then passed to the shared instance's listeners as its code.
        error.report();
        InterstitialCallbacks.getInstance().notifyError(error);
    }

    public static long getLastDismissTime() {
        return InterstitialAd2.lastDismissTime;
    }
}
