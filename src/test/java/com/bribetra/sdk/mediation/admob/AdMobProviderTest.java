package com.bribetra.sdk.mediation.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.util.ContextHolder;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.bribetra.sdk.mediation.MediationContext;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.NetworkFixtures;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// AdMob through the registry's provider: its interstitial and its rewarded video load and show against the stand-in,
// its native ads end in the stand-in's no fill and bind into the network's ad view and back, an empty ad unit ends in
// the SDK's invalid request, and the app's one rewarded ad answers only the adapter that loads it.
@RunWith(RobolectricTestRunner.class)
public class AdMobProviderTest {
    private final NetworkFixtures fixtures = new NetworkFixtures();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private AdMobProvider provider;

    @Before
    public void configure() throws Exception {
        this.provider = (AdMobProvider) MediationProvider.ADMOB.adapter;
        AdMobNativeConfig config = NetworkFixtures.allocate(AdMobNativeConfig.class);
        config.designedForFamilies = false;
        config.childDirected = false;
        config.nonPersonalized = false;
        this.provider.config = config;
    }

    @After
    public void forgetTheUserState() {
        AdvertisingIdManager.getInstance().reset();
    }

    private <T extends MediationContext> T unit(T ad, String adUnitId) throws Exception {
        AdMobUnitConfig unit = NetworkFixtures.allocate(AdMobUnitConfig.class);
        unit.adUnitId = adUnitId;
        NetworkFixtures.set(ad, "config", unit);
        ad.setLoadListener(this.fixtures.loadListener());
        return ad;
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        AdapterContract ad = this.unit(this.provider.createInterstitialAd(this.activity), "unit");
        ad.setListener(this.fixtures.showListener());
        ad.load();
        this.fixtures.await(1);
        ad.show();
        assertEquals(Arrays.asList("loaded", "shown", "dismissed"), this.fixtures.events);
    }

    @Test
    public void rewardedLoadsAndShows() throws Exception {
        InterstitialAdapter ad = this.unit(this.provider.createRewardedAdapter(this.activity), "unit");
        ad.setEventListener(this.fixtures.rewardedListener());
        ad.load();
        this.fixtures.await(1);
        ad.show();
        assertEquals(Arrays.asList("loaded", "shown", "completed", "closed"), this.fixtures.events);
    }

    @Test
    public void nativeLoadEndsInTheStandInsNoFill() throws Exception {
        MediationAdRenderer renderer = this.unit(this.provider.create(this.activity), "unit");
        renderer.setNativeAdOptions(new NativeAdOptions(1, true, true));
        renderer.load();
        this.fixtures.await(1);
        assertEquals(Arrays.asList("failed NO_FILL"), this.fixtures.events);
    }

    @Test
    public void aBoundLayoutSitsInTheNetworksAdViewAndComesBackWhenUnbound() throws Exception {
        ContextHolder.init(this.activity);
        UserState state = new UserState();
        state.config = new ImageConfig();
        state.ratio = 0.5;
        AdvertisingIdManager.getInstance().update(state);
        FrameLayout layout = new FrameLayout(this.activity);
        layout.setLayoutParams(new ViewGroup.LayoutParams(300, 200));
        TextView title = new TextView(this.activity);
        title.setText("Title");
        layout.addView(title);
        layout.addView(new MediaView(this.activity));
        MediationAdRenderer renderer = this.provider.create(this.activity);
        NativeAdItem<Object> ad = new NativeAdItem<>(renderer, null);
        ad.setTitle("Title");
        renderer.bindView(ad, layout);
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof UnifiedNativeAdView);
        renderer.unbindView(ad);
        assertEquals(2, layout.getChildCount());
        assertSame(title, layout.getChildAt(0));
    }

    @Test
    public void destroyingTheRendererDestroysItsLoadedUnifiedNativeAds() throws Exception {
        final List<String> destroyed = new ArrayList<>();
        UnifiedNativeAd loaded = new UnifiedNativeAd() {
            public String getHeadline() { return null; }
            public String getBody() { return null; }
            public String getCallToAction() { return null; }
            public NativeAd.Image getIcon() { return null; }
            public List<NativeAd.Image> getImages() { return null; }
            public VideoController getVideoController() { return null; }
            public void destroy() { destroyed.add("destroyed"); }
        };
        MediationAdRenderer renderer = this.provider.create(this.activity);
        NativeAdItem ad = NetworkFixtures.allocate(NativeAdItem.class);
        ad.source = loaded;
        renderer.getNativeAds().add(ad);
        renderer.destroy();
        assertEquals(Arrays.asList("destroyed"), destroyed);
    }

    @Test
    public void emptyUnitEndsInInvalidRequest() throws Exception {
        this.unit(this.provider.createInterstitialAd(this.activity), "").load();
        this.fixtures.await(1);
        assertEquals(Arrays.asList("failed INVALID_REQUEST"), this.fixtures.events);
    }

    @Test
    public void rewardedLoadAnswersOnlyTheLastAdapterAndADestroyedOneNoMore() throws Exception {
        NetworkFixtures first = new NetworkFixtures();
        InterstitialAdapter earlier = this.provider.createRewardedAdapter(this.activity);
        earlier.setLoadListener(first.loadListener());
        this.provider.rewardedListenerProxy.registerListener((AdMobInterstitialAdapter) earlier);
        InterstitialAdapter later = this.unit(this.provider.createRewardedAdapter(this.activity), "unit");
        later.load();
        this.fixtures.await(1);
        later.destroy();
        this.provider.rewardedListenerProxy.onRewardedVideoAdLoaded();
        assertEquals(Arrays.asList("loaded"), this.fixtures.events);
        assertEquals(Arrays.asList(), first.events);
    }
}
