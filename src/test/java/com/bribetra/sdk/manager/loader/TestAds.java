package com.bribetra.sdk.manager.loader;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.adcache.CacheEntry;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.mediation.MediationExtras;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// Test networks: each ad answers its load at once with fill or failure; the manager side records what it hears.
final class TestAds {
    /**
     * Records each display mode set on it and reports concurrent loads per its flag. It creates no
     * adapters itself.
     */
    static final class Network implements MediationProvider2 {
        final String name;
        final boolean concurrent;
        final List<AdDisplayMode> consents = new ArrayList<>();

        Network(String name, boolean concurrent) {
            this.name = name;
            this.concurrent = concurrent;
        }

        public String getName() { return this.name; }
        public String getVersion(Context context) { return "1"; }
        public boolean isInitialized() { return true; }
        public void initialize(Context context) { }
        public void initialize(Context context, JSONObject config) { }
        public NetworkConfig getNetworkConfig() { return null; }
        public MediationExtras getExtras() { return null; }
        public void setTargetingInfo(TargetingInfo info) { }
        public void setDisplayMode(Context context, AdDisplayMode mode) { this.consents.add(mode); }
        public boolean shouldReport() { return false; }
        public boolean supportsConcurrentLoads() { return this.concurrent; }
        public com.bribetra.sdk.mediation.banner.BannerAdapter createBannerAdapter(Context context, com.bribetra.sdk.adcache.AdFormat2 format, boolean useCache) { return null; }
        public AdapterContract createInterstitialAd(Activity activity) { return null; }
        public InterstitialAdapter createRewardedAdapter(Activity activity) { return null; }
        public MediationAdRenderer create(Context context) { return null; }
    }

    /**
     * A fill of true or false answers a load at once; null leaves the load pending until answer()
     * is called.
     */
    static final class Ad implements MediationContext {
        final Network network;
        Boolean fill;
        AdListener2 listener;
        int loads = 0;
        boolean ready = false;

        Ad(Network network, Boolean fill) {
            this.network = network;
            this.fill = fill;
        }

        // Answers a load that was left pending.
        void answer(boolean filled) {
            // ready is set before the listener call, so the source already sees isReady() true
            // when onAdLoaded arrives.
            this.ready = filled;
            if (filled) {
                this.listener.onAdLoaded();
            } else {
                this.listener.onAdLoadFailed(new AdError2(this, AdError2.ErrorType.NO_FILL));
            }
        }

        public MediationProvider2 getProvider() { return this.network; }
        public AdConfig2 getCacheSettings() { return null; }
        public void init() { }
        public void setExtras(JSONObject extras) { }
        public void setDataListener(AdRequest2 listener) { }
        public void setLoadListener(AdListener2 listener) { this.listener = listener; }
        public boolean isSupported(int type) { return true; }
        public boolean isReady() { return this.ready; }
        public void destroy() { }

        public void load() {
            // Counted even for pending loads, so tests can prove a network was loaded never or
            // exactly once.
            this.loads++;
            if (this.fill != null) {
                this.answer(this.fill);
            }
        }
    }

    /**
     * Records "load <key>" as each entry starts, "ready" on onAdShown and "failed" when the chain
     * fails. The list is synchronized because the lock test hears the rewarded side from another
     * thread.
     */
    static final class Manager implements AdSettings2, com.bribetra.sdk.manager.loader.AdListener2 {
        final List<String> events = java.util.Collections.synchronizedList(new ArrayList<String>());

        public Context getContext() { return org.robolectric.RuntimeEnvironment.getApplication(); }
        /**
         * The key is the network name, as set by chain().
         */
        public void onEntryEvent(AdCache chain, CacheEntry entry) { this.events.add("load " + entry.key); }
        public void onEntryStateChanged(CacheEntry entry, LoadState state) { }
        public void logEntryLoaded(CacheEntry entry) { }
        public void onAdShown(AdCache chain) { this.events.add("ready"); }
        public void onChainFailed(AdCache chain) { this.events.add("failed"); }
    }

    /**
     * One entry per ad, keyed by its network name, with the ad itself placed in the entry's
     * lifetime.
     */
    static AdCache chain(AdFormat format, Ad... ads) {
        AdCache chain = new AdCache();
        chain.settings = format;
        for (Ad ad : ads) {
            CacheEntry entry = new CacheEntry(ad.network.name);
            entry.lifetime = ad;
            chain.entries.add(entry);
        }
        return chain;
    }

    /**
     * Uses the shared LoadLockRegistry singleton, so sources in different tests contend for the
     * same locks. The manager is both the settings and the listener, and the chain points back to
     * its source.
     */
    static ChainAdSource source(AdCache chain, Manager manager, long expiresAfterMs) {
        ChainAdSource source = new ChainAdSource(chain, new ExpirationManager(chain.settings, null), null, manager,
                LoadLockRegistry.getInstance(), 1, 0, expiresAfterMs);
        source.setListener(manager);
        chain.source = source;
        return source;
    }
}
