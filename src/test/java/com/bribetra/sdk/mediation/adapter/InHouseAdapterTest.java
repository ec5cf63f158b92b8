package com.bribetra.sdk.mediation.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.adcache.CacheEntry;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.fullscreen.InterstitialManager;
import com.bribetra.sdk.manager.request.AdapterRegistry;
import com.bribetra.sdk.data.WebConfig;
import com.bribetra.sdk.mediation.HiddenKeyJson;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.util.ActivityHelper;
import com.bribetra.sdk.util.ContextHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The registry creates the in-house network, and the interstitial waterfall creates its interstitial adapter through the
// mediation contract; the adapter's integration check names a permission and an activity that are hidden (empty), so
// it fails and the waterfall skips the entry.
@RunWith(RobolectricTestRunner.class)
public class InHouseAdapterTest {
    @Test
    @SuppressWarnings("unchecked")
    public void theWaterfallLoadsTheInHouseNetworkFromTheRegistry() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextHolder.init(activity);
        ActivityHelper.setCurrentActivity(activity);
        // every network's name is hidden (empty): the registry keeps them all under "", so the in-house one is put back there
        MediationProvider2 inHouse = com.bribetra.sdk.mediation.MediationProvider.BRIBETRA.adapter;
        assertTrue(inHouse instanceof MediationProvider);
        Field adapters = AdapterRegistry.class.getDeclaredField("adapters");
        adapters.setAccessible(true);
        ((Map<String, MediationProvider2>) adapters.get(AdapterRegistry.getInstance())).put("", inHouse);

        UserState config = new UserState();
        config.timestamp = System.currentTimeMillis();
        config.defaultLevel = 3;
        config.config = new ImageConfig();
        config.mediationItems.put(inHouse.getName(), new JSONObject());
        AdvertisingIdManager.getInstance().update(config);
        Method controllerOf = Class.forName("com.bribetra.sdk.manager.fullscreen.InterstitialManagerTest").getDeclaredMethod("controller");
        controllerOf.setAccessible(true);
        InterstitialManager controller = (InterstitialManager) controllerOf.invoke(null);
        AdCache chain = new AdCache();
        chain.settings = AdFormat.INTERSTITIAL;
        chain.limit = 300;
        chain.timestamp = System.currentTimeMillis();
        CacheEntry entry = new CacheEntry(inHouse.getName());
        entry.extras = new JSONObject().put("", "web");
        chain.entries.add(entry);

        controller.onAdResponse(chain);
        for (int i = 0; i < 100 && !chain.entries.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(entry.lifetime instanceof InterstitialAdapter);
        assertTrue(chain.entries.isEmpty());
        assertEquals(null, controller.getCurrentAdapterId());
    }

    // The in-house rewarded ad reads its web ad from the network's config, with the ad's format and minimum display time.
    @Test
    public void theRewardedAdKeepsTheFormatAndMinimumDisplayTimeOfItsWebAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextHolder.init(activity);
        com.bribetra.sdk.mediation.rewarded.InterstitialAdapter ad =
                com.bribetra.sdk.mediation.MediationProvider.BRIBETRA.adapter.createRewardedAdapter(activity);
        ad.setExtras(new HiddenKeyJson("rewarded"));

        WebConfig web = (WebConfig) ad.getCacheSettings();
        assertEquals(AdFormat.REWARDED, web.format);
        assertEquals("rewarded", web.minDisplayDuration);
    }
}
