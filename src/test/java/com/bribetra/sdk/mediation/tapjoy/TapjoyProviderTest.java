package com.bribetra.sdk.mediation.tapjoy;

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
import com.tapjoy.Tapjoy;

import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TapjoyProviderTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder recorder = new Recorder();

    private MediationProvider2 configuredProvider() throws Exception {
        MediationProvider2 provider = MediationProvider.TAPJOY.adapter;
        assertTrue(provider instanceof TapjoyProvider);
        provider.initialize(activity, new HiddenKeyJson("enabled"));
        assertTrue(provider.isInitialized());
        return provider;
    }

    @Test
    public void interstitialWaitsForTheConnectionThenLoadsAndShows() throws Exception {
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
    public void rewardedWithoutPlacementNameFailsWithTheNetworkError() throws Exception {
        InterstitialAdapter ad = configuredProvider().createRewardedAdapter(activity);
        ad.setExtras(new HiddenKeyJson(""));
        ad.setLoadListener(recorder);
        ad.setEventListener(recorder);
        ad.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed NETWORK_ERROR"), recorder.events);
    }

    @Test
    public void aFailedConnectionAnswersTheWaitingPlacementWithAFailure() throws Exception {
        TapjoyProvider provider = new TapjoyProvider();
        provider.initialize(activity, new HiddenKeyJson("enabled"));
        provider.settings.appKey = "";
        AdapterContract ad = provider.createInterstitialAd(activity);
        ad.setExtras(new HiddenKeyJson("placement"));
        ad.setLoadListener(recorder);
        ad.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed NETWORK_ERROR"), recorder.events);
        // the stand-in keeps one connection for all cases: connect it again
        Tapjoy.connect(activity, "enabled", new Hashtable<String, Object>(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
