package com.facebook.ads.internal.adapters;

import android.content.Context;

import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.FullScreenAdActivity;
import com.facebook.ads.internal.adapters.b.l;
import com.facebook.ads.internal.adapters.b.o;
import com.facebook.ads.internal.cache2.AdLogger;
import com.facebook.ads.internal.protocol.AdPlacementType;
import com.facebook.ads.internal.util.IdentityUtils;

import strings.StringDecoder;

import java.util.EnumSet;
import java.util.Map;

import org.json.JSONObject;

// The interstitial adapter: reads the full-screen ad from the response's data, precaches it (a cache miss is an error
// unless the cache flags say NONE) and shows it in FullScreenAdActivity.
public class InterstitialAdapter extends g implements FullScreenAdActivity.Listener {
    private Context context;
    private InterstitialAdapterListener listener;
    private String clientToken;
    private o ad;
    // Held here: the precache keeps its listener only weakly.
    private com.facebook.ads.internal.adapters.c.a.b precacheListener;

    @Override
    public void a(Context context, InterstitialAdapterListener listener, Map<String, Object> extras, AdLogger logger, EnumSet<CacheFlag> cacheFlags, String extraHints) {
        this.context = context;
        this.listener = listener;
        JSONObject data = (JSONObject) extras.get(StringDecoder.decode(""));
        clientToken = IdentityUtils.getString(data, StringDecoder.decode(""));
        l config = l.a(data);
        // The ad pairs the config's image with its display options. a() later shows f().j(), the
        // resource of those options.
        ad = new o(config.b(), config.c());
        // The precache listener reports this adapter, not the precache, as the ad.
        precacheListener = new com.facebook.ads.internal.adapters.c.a.b() {
            @Override
            public void a(AdError error) {
                InterstitialAdapter.this.listener.onInterstitialError(InterstitialAdapter.this, error);
            }

            @Override
            public void a() {
                InterstitialAdapter.this.listener.onInterstitialAdLoaded(InterstitialAdapter.this);
            }
        };
        // Caching is required unless the flags contain NONE. With it required, a miss arrives at
        // onInterstitialError.
        com.facebook.ads.internal.adapters.c.a.a(context, ad, !cacheFlags.contains(CacheFlag.NONE), precacheListener);
    }

    @Override
    public void a() {
        // false because this is not a rewarded video. RewardedVideoAdapter passes true.
        FullScreenAdActivity.start(context, ad.f().j(), false, this);
    }

    @Override
    public void onDisplayed() {
        // Display is reported before the impression, so the listener sees them in that order.
        listener.onInterstitialAdDisplayed(this);
        listener.onInterstitialLoggingImpression(this);
    }

    @Override
    public void onClicked(String url) {
        // Always reported as a successful click, with the URL passed on unchanged.
        listener.onInterstitialAdClicked(this, url, true);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onDismissed() {
        listener.onInterstitialAdDismissed(this);
    }

    @Override
    public AdPlacementType getPlacementType() {
        return AdPlacementType.INTERSTITIAL;
    }

    @Override
    public String getClientToken() {
        return clientToken;
    }

    @Override
    public void onDestroy() {
    }
}
