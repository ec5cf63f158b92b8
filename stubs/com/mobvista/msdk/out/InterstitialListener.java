// Stand-in for the Mobvista client (com.mobvista.msdk): no ad service, only the members this project calls.
package com.mobvista.msdk.out;

public interface InterstitialListener {
    void onInterstitialLoadSuccess();

    void onInterstitialLoadFail(String error);

    void onInterstitialShowSuccess();

    void onInterstitialShowFail(String error);

    void onInterstitialClosed();

    void onInterstitialAdClick();
}
