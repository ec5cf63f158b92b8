package com.facebook.ads.internal.c;

import android.content.Context;

import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.EnumSet;

// What an interstitial's controller works on: placement, listener, load arguments, expiry, and the ad while a call is open.
public class g {
    public final Context a_3;
    /**
     * The placement id, fixed for the controller's life.
     */
    final String b;
    public InterstitialAdListener c;
    /**
     * The ads service fills d, e and f from the request, then passes e and f to the load.
     */
    public String d;
    public EnumSet<CacheFlag> e;
    public String f;
    long g;
    private InterstitialAd h;

    public g(Context context, String placementId) {
        this.a_3 = context;
        this.b = placementId;
    }

    InterstitialAd a() {
        return h;
    }

    void a(InterstitialAd ad) {
        h = ad;
    }
}
