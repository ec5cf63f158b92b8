package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.internal.c.f;
import com.facebook.ads.internal.c.g;

import java.util.EnumSet;

// A full-screen ad: load, then show; the listener hears the result.
public class InterstitialAd implements Ad {
    private final g holder;
    private final f controller;

    public InterstitialAd(Context context, String placementId) {
        holder = new g(context, placementId);
        // The controller is built over the holder, so both see the listener set on it.
        controller = new f(holder);
    }

    public void setAdListener(InterstitialAdListener listener) {
        holder.c = listener;
    }

    public void loadAd() {
        // Each load asks for CacheFlag.NONE only.
        controller.a(this, EnumSet.of(CacheFlag.NONE), null);
    }

    public boolean show() {
        // Returns whatever the controller answers.
        return controller.a(this);
    }

    public void destroy() {
        controller.d();
    }
}
