package com.facebook.ads.internal.adapters;

import android.content.Context;

import com.facebook.ads.CacheFlag;
import com.facebook.ads.internal.cache2.AdLogger;

import java.util.EnumSet;
import java.util.Map;

// An interstitial ad: loads from the response's data, then shows.
public abstract class g implements AdAdapter {
    /**
     * Loads from the response's data; the listener then hears loaded or error.
     */
    public abstract void a(Context context, InterstitialAdapterListener listener, Map<String, Object> extras, AdLogger logger, EnumSet<CacheFlag> cacheFlags, String extraHints);

    /**
     * Shows what the load prepared. InterstitialAdapter reads the ad set during load.
     */
    public abstract void a();
}
