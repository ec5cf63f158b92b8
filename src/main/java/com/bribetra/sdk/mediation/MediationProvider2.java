package com.bribetra.sdk.mediation;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.error.AdException;
import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;

import org.json.JSONObject;

// One ad network of the mediation: reads its server config, starts its SDK and creates the per-ad adapters.
public interface MediationProvider2 {
    String getName();

    String getVersion(Context context);

    boolean isInitialized();

    void initialize(Context context);

    /**
     * Declared to throw AdException, so callers must handle a config the network rejects.
     */
    void initialize(Context context, JSONObject config) throws AdException;

    NetworkConfig getNetworkConfig();

    /**
     * Calling start() on it runs the network's deferred start at most once, however often it is
     * called.
     */
    MediationExtras getExtras();

    void setTargetingInfo(TargetingInfo info);

    void setDisplayMode(Context context, AdDisplayMode mode);

    boolean shouldReport();

    boolean supportsConcurrentLoads();

    /**
     * Each of the create methods returns the adapter of one ad of its format.
     */
    BannerAdapter createBannerAdapter(Context context, AdFormat2 format, boolean useCache);

    AdapterContract createInterstitialAd(Activity activity);

    InterstitialAdapter createRewardedAdapter(Activity activity);

    MediationAdRenderer create(Context context);
}
