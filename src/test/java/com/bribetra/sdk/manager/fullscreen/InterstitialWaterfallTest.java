package com.bribetra.sdk.manager.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.bribetra.sdk.BribeTraInterstitialEventListener;
import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.adcache.CacheEntry;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.request.AdapterRegistry;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationExtras;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.util.ActivityHelper;
import com.bribetra.sdk.util.ContextHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The interstitial waterfall of the controller with two test networks in the registry: the chain the server gave loads
// its networks in order, falls back to the next one on no fill, and the ready ad is shown; a chain naming a network the
// config lacks is dropped.
@RunWith(RobolectricTestRunner.class)
public class InterstitialWaterfallTest {
    /**
     * The network reports itself initialized and allows concurrent loads. Each interstitial it
     * creates fills or not according to its flag.
     */
    static final class Network implements MediationProvider2 {
        final String name;
        final boolean fill;

        Network(String name, boolean fill) {
            this.name = name;
            this.fill = fill;
        }

        public String getName() { return this.name; }
        public String getVersion(Context context) { return "1"; }
        public boolean isInitialized() { return true; }
        public void initialize(Context context) { }
        public void initialize(Context context, JSONObject config) { }
        public NetworkConfig getNetworkConfig() { return null; }
        public MediationExtras getExtras() { return null; }
        public void setTargetingInfo(TargetingInfo info) { }
        public void setDisplayMode(Context context, AdDisplayMode mode) { }
        public boolean shouldReport() { return false; }
        public boolean supportsConcurrentLoads() { return true; }
        public BannerAdapter createBannerAdapter(Context context, AdFormat2 format, boolean useCache) { return null; }
        /**
         * Every call creates a fresh interstitial bound to this network.
         */
        public AdapterContract createInterstitialAd(Activity activity) { return new Interstitial(this); }
        public InterstitialAdapter createRewardedAdapter(Activity activity) { return null; }
        public MediationAdRenderer create(Context context) { return null; }
    }

    /**
     * Answers load within the call through the load listener. show() only forwards onAdShown to
     * the listener the controller set.
     */
    static final class Interstitial implements AdapterContract {
        final Network network;
        AdListener2 loadListener;
        InterstitialListener2 listener;
        boolean ready = false;

        Interstitial(Network network) {
            this.network = network;
        }

        public MediationProvider2 getProvider() { return this.network; }
        public AdConfig2 getCacheSettings() { return null; }
        public void init() { }
        public void setExtras(JSONObject extras) { }
        public void setDataListener(AdRequest2 listener) { }
        public void setLoadListener(AdListener2 listener) { this.loadListener = listener; }
        public boolean isSupported(int type) { return true; }
        public boolean isReady() { return this.ready; }
        public void destroy() { }
        public void setActivity(Activity activity) { }
        public void setListener(InterstitialListener2 listener) { this.listener = listener; }
        /**
         * setListener must come before show(); with no listener this throws.
         */
        public void show() { this.listener.onAdShown(); }

        /**
         * ready follows the fill flag, so after a no fill isReady() stays false. The controller
         * hears the result before load() returns.
         */
        public void load() {
            this.ready = this.network.fill;
            if (this.ready) {
                this.loadListener.onAdLoaded();
            } else {
                this.loadListener.onAdLoadFailed(new AdError2(this, AdError2.ErrorType.NO_FILL));
            }
        }
    }

    /**
     * Synchronized because await() reads the size while callbacks may add from another thread.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Sets the activity and a config that names the given networks as mediation items. It
     * registers both test networks and records every listener event. The config is returned so a
     * test can check its ready flag.
     */
    private UserState start(String... networks) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextHolder.init(activity);
        ActivityHelper.setCurrentActivity(activity);
        UserState config = new UserState();
        config.timestamp = System.currentTimeMillis();
        config.defaultLevel = 3;
        config.config = new ImageConfig();
        // Only these names are in the config. A chain naming any other network is dropped, as the
        // second test shows.
        for (String network : networks) {
            config.mediationItems.put(network, new JSONObject());
        }
        AdvertisingIdManager.getInstance().update(config);
        // The registry's adapters map is reached by reflection. Both test networks go in under the
        // names the chains use, whichever ones the config names.
        Field field = AdapterRegistry.class.getDeclaredField("adapters");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, MediationProvider2> adapters = (Map<String, MediationProvider2>) field.get(AdapterRegistry.getInstance());
        adapters.put("nofill", new Network("nofill", false));
        adapters.put("fill", new Network("fill", true));
        InterstitialCallbacks.getInstance().listeners.add(new BribeTraInterstitialEventListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdShown() { events.add("shown"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAdDismissed() { events.add("dismissed"); }
            public void onError(String code) { events.add("error"); }
        });
        return config;
    }

    /**
     * One entry per network, in the given order, with a limit of 300 and a timestamp of now.
     */
    private static AdCache chain(String... networks) {
        AdCache chain = new AdCache();
        chain.settings = AdFormat.INTERSTITIAL;
        chain.limit = 300;
        chain.timestamp = System.currentTimeMillis();
        for (String network : networks) {
            chain.entries.add(new CacheEntry(network));
        }
        return chain;
    }

    /**
     * Polls up to 200 times, 20 ms apart (about 4 seconds), running queued main-looper work each
     * time. It stops once count events have arrived. It never fails on its own; the assertions
     * after it do.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 200 && this.events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void fallsBackToTheNextNetworkAndShowsTheReadyAd() throws Exception {
        this.start("nofill", "fill");
        InterstitialManager controller = InterstitialManagerTest.controller();
        AdCache chain = chain("nofill", "fill");

        // Starts the waterfall: nofill fails first, then fill loads.
        controller.onAdResponse(chain);
        this.await(1);
        // The controller's current adapter is the network that filled, not the first in the chain.
        assertEquals("fill", controller.getCurrentAdapterId());
        controller.show();

        // The exact list proves the no fill reached the listener as neither an error nor a second
        // load.
        assertEquals(Arrays.asList("loaded", "shown"), this.events);
    }

    @Test
    public void aChainNamingANetworkTheConfigLacksIsDropped() throws Exception {
        UserState config = this.start("fill");
        InterstitialManager controller = InterstitialManagerTest.controller();

        // This chain names nofill, which this config lacks.
        controller.onAdResponse(chain("nofill", "fill"));
        // No event is expected, so this polls the whole 4 seconds and gives any queued work the
        // chance to run.
        this.await(1);

        // The config ends marked ready while the controller holds no chain.
        assertTrue(config.ready);
        assertEquals(null, controller.currentChain);
    }
}
