// Stand-in for the Presage ad client (io.presage ad classes): no ad service, only the members this project calls.
package io.presage.interstitial;

public interface PresageInterstitialCallback {
    void onAdLoaded();

    void onAdNotLoaded();

    void onAdAvailable();

    void onAdNotAvailable();

    void onAdDisplayed();

    void onAdClosed();

    void onAdError(int errorCode);
}
