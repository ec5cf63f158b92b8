package com.facebook.ads.internal.c.a;

import android.os.Bundle;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdExtendedListener;

import decoder.StringDecoder;

// Turns what an interstitial that runs in this process tells its listener into the messages its controller handles.
public class b implements InterstitialAdExtendedListener {
    /**
     * Every message carries this request id, so the receiver can match it to its ad.
     */
    private final String a;
    private final c b;
    private final com.facebook.ads.internal.c.d c;

    public b(String requestId, c sink, com.facebook.ads.internal.c.d controller) {
        this.a = requestId;
        this.b = sink;
        this.c = controller;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Bundle data = new Bundle();
        // Loaded carries a long read from the controller at that moment.
        data.putLong(StringDecoder.decode(""), c.b());
        // Interstitial events are messages 1020 to 1026, one type for each event.
        b.a(1020, a, data);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Bundle data = new Bundle();
        // The message and the code travel separately, so the receiver gets both.
        data.putString(StringDecoder.decode(""), error.getErrorMessage());
        data.putInt(StringDecoder.decode(""), error.getErrorCode());
        b.a(1023, a, data);
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Events without data send a null bundle.
        b.a(1024, a, null);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        b.a(1025, a, null);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        b.a(1021, a, null);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        b.a(1022, a, null);
    }

    @Override
    public void onInterstitialActivityDestroyed() {
        b.a(1026, a, null);
    }
}
