package com.facebook.ads.internal.adapters;

import android.content.Context;

import java.util.Map;

// A rewarded ad: loads from the response's data.
public abstract class k implements AdAdapter {
    /**
     * Takes one cache boolean, where an interstitial takes cache flags.
     */
    public abstract void a(Context context, t listener, Map<String, Object> extras, boolean useCache, String extraHints);
}
