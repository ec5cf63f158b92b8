package com.facebook.ads.internal.c;

import android.content.Context;

import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

// What a rewarded video's controller works on: placement, listener, reward data, load arguments, expiry, and the ad while a call is open.
public class j {
    final Context a_3;
    final String b;
    public RewardedVideoAdListener c;
    /**
     * The ads service fills d, e, f and g from the request, then passes f and g to the load.
     */
    public String d;
    public RewardData e;
    public String f;
    public boolean g;
    int h;
    long i;
    private RewardedVideoAd j;

    public j(Context context, String placementId) {
        this.a_3 = context;
        this.b = placementId;
    }

    RewardedVideoAd a() {
        return j;
    }

    void a(RewardedVideoAd ad) {
        j = ad;
    }
}
