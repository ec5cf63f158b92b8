package com.bribetra.sdk.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetra.sdk.BribeTraNativeEventListener;
import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.adcache.AdCache;
import com.bribetra.sdk.adcache.AdEventTracker;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.adcache.CacheEntry;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.image.AdImageView;
import com.bribetra.sdk.imagecache.CachedImage;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.cache.ImageLoadManager;
import com.bribetra.sdk.manager.loader.AdSettings2;
import com.bribetra.sdk.manager.loader.ExpirationManager;
import com.bribetra.sdk.manager.loader.LoadState;
import com.bribetra.sdk.manager.loader.NativeAdLoader;
import com.bribetra.sdk.manager.request.AdapterRegistry;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationExtras;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.mopub.MoPubNativeAdLoader;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.nativead2.NativeAdEventListener;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.util.ActivityHelper;
import com.bribetra.sdk.util.ContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The native facade: a load from the app fails the SDK's version check (its version text is hidden) and the listener
// hears the error; a chain of a test network loads through the waterfall, its ad reaches the listener, is displayed
// in a layout through the network's renderer, and unbinding releases it.
@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    static final class Network implements MediationProvider2, MediationAdRenderer {
        final List<String> events = new ArrayList<>();
        final List<NativeAdItem> ads = new ArrayList<>();
        final int adsPerLoad;
        AdListener2 loadListener;
        // its ads' clicks reach the SDK through a network's relay, as the MoPub renderer's do
        final MoPubNativeAdLoader clicks = new MoPubNativeAdLoader(null, null);

        Network(int adsPerLoad) {
            this.adsPerLoad = adsPerLoad;
        }

        public String getName() { return "native"; }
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
        public AdapterContract createInterstitialAd(Activity activity) { return null; }
        public InterstitialAdapter createRewardedAdapter(Activity activity) { return null; }
        public MediationAdRenderer create(Context context) { return this; }

        public MediationProvider2 getProvider() { return this; }
        public AdConfig2 getCacheSettings() { return null; }
        public void init() { }
        public void setExtras(JSONObject extras) { }
        public void setDataListener(AdRequest2 listener) { }
        public void setLoadListener(AdListener2 listener) { this.loadListener = listener; }
        public boolean isSupported(int type) { return true; }
        public boolean isReady() { return !this.ads.isEmpty(); }
        public void destroy() { this.events.add("destroyed"); }
        public void setNbAds(int nbAds) { }
        public void setNativeAdOptions(NativeAdOptions options) { }
        public List<NativeAdItem> getNativeAds() { return this.ads; }
        public void setEventListener(NativeAdEventListener listener) { this.clicks.setEventListener(listener); }
        public void onEvent(NativeAd nativeAd, AdEventTracker event) { }
        public void onAdClicked(Context context, NativeAd nativeAd) { this.clicks.onAdClicked(context, nativeAd); }
        public boolean hasImpressionListener() { return false; }
        public void notifyImpression(NativeAd nativeAd) { }
        public void bindView(NativeAd nativeAd, ViewGroup container) { ((NativeAdItem) nativeAd).bindView(container, true); this.events.add("bound"); }
        public void unbindView(NativeAd nativeAd) { ((NativeAdItem) nativeAd).unbindView(); this.events.add("unbound"); }
        public android.graphics.drawable.Drawable createDrawable(Context context) { return null; }

        public void load() {
            for (int i = 0; i < this.adsPerLoad; i++) {
                NativeAdItem<Object> ad = new NativeAdItem<>(this, new Object());
                ad.setTitle(" Title ");
                this.ads.add(ad);
            }
            this.loadListener.onAdLoaded();
        }
    }

    private final List<NativeAd> loaded = Collections.synchronizedList(new ArrayList<NativeAd>());
    private final List<String> errors = Collections.synchronizedList(new ArrayList<String>());
    private final BribeTraNativeEventListener listener = new BribeTraNativeEventListener() {
        public void onAdsLoaded(List<? extends NativeAd> ads) { loaded.addAll(ads); }
        public void onError(String code) { errors.add(code); }
    };

    // The disk cache the facade opened stays on this test's cache folder: the next test opens its own.
    @After
    public void forgetTheDiskCache() throws Exception {
        Field instance = com.bribetra.sdk.manager.cache.DiskCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdvertisingIdManager.getInstance().reset();
    }

    private Activity start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextHolder.init(activity);
        ActivityHelper.setCurrentActivity(activity);
        return activity;
    }

    private void await(List<?> list) throws InterruptedException {
        for (int i = 0; i < 200 && list.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aLoadFromTheAppFailsTheVersionCheckAndTheListenerHearsIt() throws Exception {
        NativeAdManager.getInstance().load(this.start(), new NativeAdOptions(1, false, false), false, this.listener);
        this.await(this.errors);

        assertEquals(1, this.errors.size());
        assertTrue(this.loaded.isEmpty());
    }

    // Loads through the waterfall a chain of one test network that gives the number of ads, for the number asked.
    private Network loadThroughTheWaterfall(Activity activity, int adsPerLoad, int nbAds) throws Exception {
        UserState config = new UserState();
        config.timestamp = System.currentTimeMillis();
        config.defaultLevel = 3;
        config.config = new ImageConfig();
        config.ratio = 0.5;
        config.mediationItems.put("native", new JSONObject());
        AdvertisingIdManager.getInstance().update(config);
        Network network = new Network(adsPerLoad);
        Field field = AdapterRegistry.class.getDeclaredField("adapters");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, MediationProvider2> adapters = (Map<String, MediationProvider2>) field.get(AdapterRegistry.getInstance());
        adapters.put("native", network);
        Method loaderFor = NativeAdManager.class.getDeclaredMethod("getOrCreateLoader", Context.class, NativeAdOptions.class,
                BribeTraNativeEventListener.class);
        loaderFor.setAccessible(true);
        com.bribetra.sdk.manager.nativead.NativeAdManager loader = (com.bribetra.sdk.manager.nativead.NativeAdManager)
                loaderFor.invoke(NativeAdManager.getInstance(), activity, new NativeAdOptions(nbAds, false, false), this.listener);
        AdCache chain = new AdCache();
        chain.settings = AdFormat.NATIVE;
        chain.limit = 300;
        chain.timestamp = System.currentTimeMillis();
        chain.entries.add(new CacheEntry("native"));

        loader.onAdResponse(chain);
        this.await(this.loaded);
        return network;
    }

    @Test
    public void aLoadedAdReachesTheListenerIsDisplayedAndUnbound() throws Exception {
        Activity activity = this.start();
        Network network = this.loadThroughTheWaterfall(activity, 1, 1);
        NativeAdManager facade = NativeAdManager.getInstance();
        assertEquals(1, this.loaded.size());
        NativeAdItem ad = (NativeAdItem) this.loaded.get(0);
        assertEquals("Title", ad.getTitle());
        assertEquals("native", ad.getNetwork());

        FrameLayout container = new FrameLayout(activity);
        TextView title = new TextView(activity);
        container.addView(title);
        facade.display(container, ad);
        assertTrue(title.hasOnClickListeners());
        assertEquals(container, ad.viewTracker.view);

        facade.unbind(ad);
        assertTrue(ad.destroyed);
        assertFalse(title.hasOnClickListeners());
        assertEquals(1, container.getChildCount());
        assertEquals(java.util.Arrays.asList("bound", "unbound", "destroyed"), network.events);
    }

    // A released ad has no renderer: the image view's drawable is null, and the error report doesn't throw.
    @Test
    public void anAdImageViewGivesNoDrawableForAReleasedAd() throws Exception {
        Activity activity = this.start();
        this.loadThroughTheWaterfall(activity, 1, 1);
        NativeAdItem ad = (NativeAdItem) this.loaded.get(0);
        NativeAdManager.getInstance().unbind(ad);
        assertNull(new AdImageView(activity).getDrawable(ad));
    }

    // The app clicks its loaded ad while its next load, with the same listener, waits for its ads: the click does not run
    // the delivery of the loaded ads again, so the waiting load is not ended with an error.
    @Test
    public void aClickOnALoadedAdIsNoLoadForTheApp() throws Exception {
        Activity activity = this.start();
        this.loadThroughTheWaterfall(activity, 1, 1);
        FrameLayout container = new FrameLayout(activity);
        TextView title = new TextView(activity);
        container.addView(title);
        NativeAdManager.getInstance().display(container, this.loaded.get(0));
        Method loaderFor = NativeAdManager.class.getDeclaredMethod("getOrCreateLoader", Context.class, NativeAdOptions.class,
                BribeTraNativeEventListener.class);
        loaderFor.setAccessible(true);
        loaderFor.invoke(NativeAdManager.getInstance(), activity, new NativeAdOptions(1, false, false), this.listener);

        title.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, this.loaded.size());
        assertTrue(this.errors.isEmpty());
    }

    @Test
    public void theListenerGetsNoMoreAdsThanAskedAndTheRestAreReleased() throws Exception {
        Network network = this.loadThroughTheWaterfall(this.start(), 3, 2);

        assertEquals(network.ads.subList(0, 2), this.loaded);
        assertFalse(network.ads.get(1).destroyed);
        assertTrue(network.ads.get(2).destroyed);
    }

    // A chain entry whose place is past entries that already give the ads asked for is not left loading.
    @Test
    public void anEntryPastTheAdsAskedForIsNotLeftLoading() {
        this.start();
        UserState config = new UserState();
        config.config = new ImageConfig();
        AdvertisingIdManager.getInstance().update(config);
        Network network = new Network(2);
        AdCache chain = new AdCache();
        chain.settings = AdFormat.NATIVE;
        for (String key : java.util.Arrays.asList("first", "second")) {
            CacheEntry entry = new CacheEntry(key);
            entry.lifetime = network;
            chain.entries.add(entry);
        }
        NativeAdLoader source = new NativeAdLoader(chain, new NativeAdOptions(2, false, false),
                new ExpirationManager(AdFormat.NATIVE, null), null, new AdSettings2() {
            public Context getContext() { return ContextHolder.getContext(); }
            public void onEntryEvent(AdCache chain, CacheEntry entry) { }
            public void onEntryStateChanged(CacheEntry entry, LoadState state) { }
            public void logEntryLoaded(CacheEntry entry) { }
        }, 2, 0, 0);

        source.start();

        assertFalse(source.isLoading());
        source.destroy();
    }

    // Of two views waiting for one image, the first was collected before the image loaded: the other still shows it.
    @Test
    public void aViewWaitingForAnImageGetsItThoughAnEarlierOneWasCollected() throws Exception {
        Activity activity = this.start();
        NativeAdManager facade = NativeAdManager.getInstance();
        CachedImage image = new CachedImage("cover");
        image.file = new File(activity.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(image.file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView shown = new ImageView(activity);
        WeakReference<ImageView> collected = new WeakReference<>(new ImageView(activity));
        collected.clear();
        Field waiting = NativeAdManager.class.getDeclaredField("imageViews");
        waiting.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<CachedImage, List<WeakReference<ImageView>>> views = (Map<CachedImage, List<WeakReference<ImageView>>>) waiting.get(facade);
        views.put(image, new ArrayList<>(java.util.Arrays.asList(collected, new WeakReference<>(shown))));
        Field listener = NativeAdManager.class.getDeclaredField("imageListener");
        listener.setAccessible(true);

        ((CachedImage.Listener) listener.get(facade)).onLoaded(image);
        for (int i = 0; i < 200 && shown.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull(shown.getDrawable());
    }

    // An image the ad's layout asks at a size is decoded no larger than that, and the bitmap reaches its listener.
    @Test
    public void aSizedImageIsDecodedSmallerForItsListener() throws Exception {
        CachedImage image = new CachedImage("icon");
        image.file = new File(this.start().getCacheDir(), "icon.png");
        image.size = 50;
        try (FileOutputStream out = new FileOutputStream(image.file)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final List<Bitmap> decoded = new ArrayList<>();
        ImageLoadManager manager = ImageLoadManager.getInstance();
        manager.listenersByImage.put(image, new HashSet<ImageLoadManager.Listener>(Collections.singleton(new ImageLoadManager.Listener() {
            public void onImageLoaded(CachedImage cachedImage, Bitmap bitmap) { decoded.add(bitmap); }
            public void reportError(Throwable t) { errors.add(t.toString()); }
        })));
        manager.new LoadTask(image).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(this.errors.isEmpty());
        assertEquals(50, decoded.get(0).getWidth());
    }
}
