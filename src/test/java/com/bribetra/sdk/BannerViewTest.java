package com.bribetra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.adcache.CacheEntry;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.banner.BannerManager;
import com.bribetra.sdk.manager.request.AdapterRegistry;
import com.bribetra.sdk.mediation.HiddenKeyJson;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.mediation.startapp.StartAppMediation;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The banner view: a chain of the StartApp network, whose banners rest on its SDK's start, starts it, loads its banner
// through the view's manager and the view shows it; a size the view's layout cannot take is refused before anything loads.
@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {
    /**
     * Synchronized because listener events may come from other threads while await reads the list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final BribeTraInterstitialEventListener listener = new BribeTraInterstitialEventListener() {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdShown() { events.add("shown"); }
        public void onAdClicked() { events.add("clicked"); }
        public void onAdDismissed() { events.add("dismissed"); }
        public void onError(String code) { events.add("error " + code); }
    };

    private BannerView start(int width) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextHolder.init(activity);
        BannerView view = new BannerView(activity);
        // The width set here decides whether an automatic banner size can be measured.
        activity.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private static BannerManager manager(BannerView view) throws Exception {
        Field field = BannerView.class.getDeclaredField("manager");
        field.setAccessible(true);
        return (BannerManager) field.get(view);
    }

    private void await(String event) throws InterruptedException {
        // Polls up to 200 times, 20 ms apart, for about 4 s in all, idling the main looper each
        // round.
        for (int i = 0; i < 200 && !this.events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aNetworksBannerLoadsThroughTheChainAndIsShownInTheView() throws Exception {
        BannerView view = this.start(ViewGroup.LayoutParams.MATCH_PARENT);
        // The network's SDK has to be started before its banner can load.
        StartAppSDK.init(view.getContext(), "", false);
        UserState config = new UserState();
        config.timestamp = System.currentTimeMillis();
        config.defaultLevel = 3;
        config.config = new ImageConfig();
        config.mediationItems.put("startapp", new HiddenKeyJson("enabled", 30));
        AdvertisingIdManager.getInstance().update(config);
        // Puts the adapter into the registry by reflection, under the same name the chain entry
        // uses.
        Field field = AdapterRegistry.class.getDeclaredField("adapters");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, MediationProvider2> adapters = (Map<String, MediationProvider2>) field.get(AdapterRegistry.getInstance());
        adapters.put("startapp", new StartAppMediation());

        view.load(AdFormat2.BANNER_SMALL, this.listener);
        AdCache chain = new AdCache();
        chain.settings = AdFormat.BANNER;
        chain.limit = 300;
        chain.timestamp = System.currentTimeMillis();
        CacheEntry entry = new CacheEntry("startapp");
        chain.entries.add(entry);
        // Hands the chain directly to the manager, as a response would arrive.
        manager(view).onAdResponse(chain);
        this.await("loaded");

        assertTrue(this.events.contains("loaded"));
        assertEquals(1, view.getChildCount());
        assertTrue(view.getChildAt(0) instanceof Banner);
    }

    @Test
    public void anAutomaticSizeInAViewThatWrapsItsWidthIsRefused() throws Exception {
        BannerView view = this.start(ViewGroup.LayoutParams.WRAP_CONTENT);

        view.load(AdFormat2.BANNER_AUTO, this.listener);
        this.await("error ");

        // The error must be the only event: nothing loaded or was shown.
        assertEquals(Collections.singletonList("error "), this.events);
        // The size is refused before any manager exists, so the field stays null.
        assertNull(manager(view));
        assertEquals(0, view.getChildCount());
    }
}
