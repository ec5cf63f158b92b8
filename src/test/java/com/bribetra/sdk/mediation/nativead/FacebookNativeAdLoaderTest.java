package com.bribetra.sdk.mediation.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bribetra.sdk.NativeAdMediaView;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.error.AdException;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.NetworkFixtures;
import com.bribetra.sdk.mediation.facebook.FacebookProvider;
import com.bribetra.sdk.mediation.facebook.MediationParams;
import com.bribetra.sdk.mediation.facebook.NativeAdConfig;
import com.bribetra.sdk.util.ContextHolder;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// A native ad is only bound where the app's media view holds the network's MediaView; the ads that loaded are delivered
// even when the last one pending fails.
@RunWith(RobolectricTestRunner.class)
public class FacebookNativeAdLoaderTest {
    @Test
    public void aMediaViewWithoutTheNetworksMediaViewIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FacebookNativeAdLoader loader = new FacebookNativeAdLoader(activity, null, null, 1, new NativeAdOptions(1, true, true));
        try {
            loader.registerViewForInteraction(new NativeAd(activity, "placement"), new FrameLayout(activity), null,
                    new NativeAdMediaView(activity), new ArrayList<View>());
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof AdException);
        }
    }

    // Of two ads asked for, the first loads and the last one pending fails: the loaded ad is delivered.
    @Test
    public void aFailureAfterALoadedAdDeliversTheLoadedAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextHolder.init(activity);
        UserState config = new UserState();
        config.config = new ImageConfig();
        AdvertisingIdManager.getInstance().update(config);
        FacebookProvider provider = new FacebookProvider();
        NetworkFixtures.set(provider, "config", NetworkFixtures.allocate(NativeAdConfig.class));
        FacebookNativeAdLoader loader = new FacebookNativeAdLoader(activity, new MediationParams(provider, activity), null, 2,
                new NativeAdOptions(2, true, true));
        final List<String> events = new ArrayList<>();
        loader.listener = new NativeAdLoader.LoadListener() {
            public void onAdsLoaded() { events.add("loaded"); }
            public void onNetworkError(AdError error) { events.add("network error"); }
            public void onMediationError(AdError2 error) { events.add("mediation error"); }
            public void onException(Throwable e) { events.add("exception"); }
        };
        NativeAd first = new NativeAd(activity, "first");
        NativeAd second = new NativeAd(activity, "second");
        loader.pendingAds.addAll(Arrays.asList(first, second));
        Field field = NativeAdLoader.class.getDeclaredField("adListener");
        field.setAccessible(true);
        NativeAdListener adListener = (NativeAdListener) field.get(loader);

        adListener.onAdLoaded(first);
        adListener.onError(second, new AdError(1000, "Network Error"));

        assertEquals(Arrays.asList("loaded"), events);
        AdvertisingIdManager.getInstance().reset();
    }
}
