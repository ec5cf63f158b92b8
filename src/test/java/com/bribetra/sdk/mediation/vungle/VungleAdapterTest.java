package com.bribetra.sdk.mediation.vungle;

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
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VungleAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder recorder = new Recorder();

    private MediationProvider2 configuredProvider() throws Exception {
        MediationProvider2 provider = MediationProvider.VUNGLE.adapter;
        assertTrue(provider instanceof VungleAdapter);
        provider.initialize(activity, new HiddenKeyJson("enabled"));
        assertTrue(provider.isInitialized());
        return provider;
    }

    @Test
    public void interstitialWaitsForTheSdkThenLoadsAndShows() throws Exception {
        AdapterContract ad = configuredProvider().createInterstitialAd(activity);
        ad.setExtras(new HiddenKeyJson("placement"));
        ad.setLoadListener(recorder);
        ad.setListener(recorder);
        ad.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isReady());
        ad.show();
        assertEquals(Arrays.asList("loaded", "shown", "closed"), recorder.events);
    }

    @Test
    public void rewardedWithoutPlacementIdFailsWithTheLoadError() throws Exception {
        InterstitialAdapter ad = configuredProvider().createRewardedAdapter(activity);
        ad.setExtras(new HiddenKeyJson(""));
        ad.setLoadListener(recorder);
        ad.setEventListener(recorder);
        ad.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed LOAD_ERROR"), recorder.events);
    }

    @Test
    public void anAdWaitingForAFailedSdkStartHearsTheFailure() throws Exception {
        MediationProvider2 provider = configuredProvider();
        ((VungleAdapter) provider).config.appId = "";
        AdapterContract ad = provider.createInterstitialAd(activity);
        ad.setExtras(new HiddenKeyJson("placement"));
        ad.setLoadListener(recorder);
        ad.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed LOAD_ERROR"), recorder.events);
    }

    @Test
    public void eachAdHearsOnlyTheLoadOfItsOwnPlacement() throws Exception {
        MediationProvider2 provider = configuredProvider();
        Recorder other = new Recorder();
        AdapterContract first = provider.createInterstitialAd(activity);
        first.setExtras(new HiddenKeyJson("first"));
        first.setLoadListener(recorder);
        AdapterContract second = provider.createInterstitialAd(activity);
        second.setExtras(new HiddenKeyJson("second"));
        second.setLoadListener(other);
        first.load();
        shadowOf(Looper.getMainLooper()).idle();
        second.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded"), recorder.events);
        assertEquals(Arrays.asList("loaded"), other.events);
    }
}
