// Stand-in for the AppLovin client (com.applovin): no ad service, only the members this project calls.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

public final class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener displayListener;

    AppLovinInterstitialAdDialog() {}

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) { this.displayListener = listener; }

    /**
     * Drops the listener here; AppLovin keeps it to report clicks.
     */
    public void setAdClickListener(AppLovinAdClickListener listener) {}

    /** Displays and hides at once: there is no ad to show. */
    public void showAndRender(AppLovinAd ad) {
        if (ad == null || displayListener == null) return;
        displayListener.adDisplayed(ad);
        displayListener.adHidden(ad);
    }

    public void dismiss() {}
}
