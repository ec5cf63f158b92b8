package com.facebook.ads.internal.c.a;

import android.os.Bundle;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.S2SRewardedVideoAdExtendedListener;

import strings.StringDecoder;

// Turns what a rewarded video that runs in this process tells its listener into the messages its controller handles.
public class d implements S2SRewardedVideoAdExtendedListener {
    /**
     * Every message names this request.
     */
    private final String a;
    private final c b;
    private final com.facebook.ads.internal.c.e c;

    public d(String requestId, c sink, com.facebook.ads.internal.c.e controller, com.facebook.ads.internal.c.j holder) {
        this.a = requestId;
        this.b = sink;
        this.c = controller;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Bundle data = new Bundle();
        // Loaded carries a long read from the controller at that moment.
        data.putLong(StringDecoder.decode(""), c.b());
        // Rewarded video messages are 2100 and 2103 to 2110, apart from the interstitial's 1020
        // range.
        b.a(2100, a, data);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Bundle data = new Bundle();
        data.putString(StringDecoder.decode(""), error.getErrorMessage());
        // The message and the code travel separately, so the receiver gets both.
        data.putInt(StringDecoder.decode(""), error.getErrorCode());
        b.a(2103, a, data);
    }

    @Override
    public void onAdClicked(Ad ad) {
        b.a(2104, a, null);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        b.a(2105, a, null);
    }

    @Override
    public void onRewardedVideoActivityDestroyed() {
        b.a(2106, a, null);
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Completion is its own message; the server's answer follows as 2108 or 2109.
        b.a(2107, a, null);
    }

    @Override
    public void onRewardServerSuccess() {
        b.a(2108, a, null);
    }

    @Override
    public void onRewardServerFailed() {
        b.a(2109, a, null);
    }

    @Override
    public void onRewardedVideoClosed() {
        // Closed is the last message of the range, 2110.
        b.a(2110, a, null);
    }
}
