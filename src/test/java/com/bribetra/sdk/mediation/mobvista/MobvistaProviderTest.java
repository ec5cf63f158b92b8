package com.bribetra.sdk.mediation.mobvista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.Recorder;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The Mobvista network as the registry creates it: its interstitial answers through the contract's listeners.
@RunWith(RobolectricTestRunner.class)
public class MobvistaProviderTest {
    private final Recorder recorder = new Recorder();

    private AdapterContract interstitial(String unitId) throws Exception {
        assertTrue(MediationProvider.MOBVISTA.adapter instanceof MobvistaProvider);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdapterContract ad = MediationProvider.MOBVISTA.adapter.createInterstitialAd(activity);
        // The unit id is written after setExtras, so the load sees the value under test.
        ad.setExtras(Recorder.unit("21310"));
        ((MobvistaAdConfig) ad.getCacheSettings()).unitId = unitId;
        ad.setLoadListener(this.recorder);
        ad.setListener(this.recorder);
        ad.load();
        // Drains pending callbacks so callers can assert at once.
        Recorder.idle();
        return ad;
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        AdapterContract ad = this.interstitial("21310");
        assertTrue(ad.isReady());
        ad.show();
        assertEquals(Arrays.asList("loaded", "shown", "closed"), this.recorder.events);
    }

    @Test
    public void emptyUnitIdFailsTheLoad() throws Exception {
        AdapterContract ad = this.interstitial("");
        assertEquals(Arrays.asList("failed UNKNOWN"), this.recorder.events);
        // A failed load must leave the ad not ready.
        assertTrue(!ad.isReady());
    }
}
