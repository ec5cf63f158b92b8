package com.bribetra.sdk.mediation.startapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bribetra.sdk.mediation.HiddenKeyJson;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.Recorder;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAppMediationTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder recorder = new Recorder();

    /**
     * Both initialize overloads are called, the config first and then the activity alone, before
     * any ad is made.
     */
    private MediationProvider2 startedProvider() throws Exception {
        MediationProvider2 provider = MediationProvider.STARTAPP.adapter;
        assertTrue(provider instanceof StartAppMediation);
        provider.initialize(activity, new HiddenKeyJson("enabled"));
        provider.initialize(activity);
        return provider;
    }

    private AdapterContract interstitial() throws Exception {
        AdapterContract ad = startedProvider().createInterstitialAd(activity);
        ad.setLoadListener(recorder);
        ad.setListener(recorder);
        return ad;
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        AdapterContract ad = interstitial();
        ad.load();
        // Idling delivers the load outcome, so the ad is ready by the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isReady());
        ad.show();
        // show() records shown and closed without the looper being idled again.
        assertEquals(Arrays.asList("loaded", "shown", "closed"), recorder.events);
    }

    @Test
    public void interstitialShownBeforeItIsReadyFailsToDisplay() throws Exception {
        AdapterContract ad = interstitial();
        // The looper is never idled, so the load has not completed and its outcome is never
        // delivered.
        ad.load();
        ad.show();
        // Showing before the ad is ready fails at once through the listener.
        assertEquals(Arrays.asList("show failed DISPLAY_FAILED"), recorder.events);
    }

    @Test
    public void nativeAdsWithoutFillFailWithNoFill() throws Exception {
        MediationAdRenderer renderer = startedProvider().create(activity);
        renderer.setLoadListener(recorder);
        renderer.setNbAds(2);
        renderer.load();
        shadowOf(Looper.getMainLooper()).idle();
        // A native load without fill reports NO_FILL, unlike the Pubnative renderer's network
        // error.
        assertEquals(Arrays.asList("failed NO_FILL"), recorder.events);
    }
}
