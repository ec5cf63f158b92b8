package com.bribetra.sdk.mediation.mytarget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.error.UnsupportedSizeException;
import com.bribetra.sdk.mediation.HiddenKeyJson;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.Recorder;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * MyTarget through the registry's provider: an ad needs a slot, slot 0 gets the SDK's no-ad
 * answer, banners take only a fixed size, and native ads answer through the load listener.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTargetNetworkTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder recorder = new Recorder();

    private MediationProvider2 configuredProvider() throws Exception {
        MediationProvider2 provider = MediationProvider.MYTARGET.adapter;
        assertTrue(provider instanceof MyTargetNetwork);
        // Initialization must complete before this returns; the ads below are created right after.
        provider.initialize(activity, new HiddenKeyJson("enabled"));
        assertTrue(provider.isInitialized());
        return provider;
    }

    @Test
    public void interstitialOfASlotLoadsAndShows() throws Exception {
        AdapterContract ad = configuredProvider().createInterstitialAd(activity);
        ad.setExtras(new HiddenKeyJson("slot", 7));
        ad.setLoadListener(recorder);
        ad.setListener(recorder);
        ad.load();
        // The SDK answers on the main looper, so drain it before checking readiness.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isReady());
        ad.show();
        assertEquals(Arrays.asList("loaded", "shown", "closed"), recorder.events);
    }

    @Test
    public void interstitialWithoutSlotAnswersTheSdksNoAd() throws Exception {
        AdapterContract ad = configuredProvider().createInterstitialAd(activity);
        // Slot 0 is reported as UNKNOWN at the load listener, not as an exception.
        ad.setExtras(new HiddenKeyJson("slot", 0));
        ad.setLoadListener(recorder);
        ad.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed UNKNOWN"), recorder.events);
    }

    @Test
    public void bannerOfAFixedSizeLoadsAndAnAutomaticSizeIsRefused() throws Exception {
        MediationProvider2 provider = configuredProvider();
        // A fixed medium size; it loads and gets a view.
        BannerAdapter banner = provider.createBannerAdapter(activity, AdFormat2.BANNER_MEDIUM, false);
        banner.setExtras(new HiddenKeyJson("slot", 7));
        banner.setLoadListener(recorder);
        banner.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(banner.isReady());
        assertNotNull(banner.getView());
        assertEquals(Arrays.asList("loaded"), recorder.events);

        // An automatic size is refused with UnsupportedSizeException before any listener runs, and
        // no view is created.
        BannerAdapter automatic = provider.createBannerAdapter(activity, AdFormat2.BANNER_AUTO, false);
        automatic.setExtras(new HiddenKeyJson("slot", 7));
        try {
            automatic.load();
            // Thrown inside the try but not caught there, since it is not an
            // UnsupportedSizeException.
            throw new AssertionError("an automatic size loaded");
        } catch (UnsupportedSizeException expected) {
            assertEquals(null, automatic.getView());
        }
    }

    @Test
    public void nativeAdsAnswerThroughTheLoadListener() throws Exception {
        MediationAdRenderer renderer = configuredProvider().create(activity);
        renderer.setExtras(new HiddenKeyJson("slot", 7));
        renderer.setLoadListener(recorder);
        // Even with a valid slot and a single ad requested, the native load reports UNKNOWN
        // through the load listener rather than throwing.
        renderer.setNbAds(1);
        renderer.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed UNKNOWN"), recorder.events);
    }
}
