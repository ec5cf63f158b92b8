// Stand-in for the Amazon Mobile Ads client (com.amazon.device.ads): no ad service, only the members this project calls.
package com.amazon.device.ads;

import android.app.Activity;

public final class InterstitialAd implements Ad {
    private AdListener listener;
    private boolean ready;

    public InterstitialAd(Activity activity) {}

    public void setListener(AdListener listener) { this.listener = listener; }

    public boolean loadAd(AdTargetingOptions options) {
        AdRegistration.load(this, listener, () -> ready = true);
        return true;
    }

    public boolean isReady() { return ready; }

    /** Dismisses at once: there is no ad to show. */
    public boolean showAd() {
        if (!ready) return false;
        ready = false;
        if (listener != null) listener.onAdDismissed(this);
        return true;
    }
}
