package com.facebook.ads;

public interface InterstitialAdExtendedListener extends InterstitialAdListener {
    /**
     * An extra callback for when the ad's full-screen activity is destroyed.
     */
    void onInterstitialActivityDestroyed();
}
