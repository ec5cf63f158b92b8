package com.bribetra.sdk.mediation.avocarrot;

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

// The Avocarrot network as the registry creates it: its interstitial and native ads answer through the contract's listeners.
@RunWith(RobolectricTestRunner.class)
public class AvocarrotAdapterTest {
    private final Recorder recorder = new Recorder();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The placement id is written after setExtras, so the load sees the value under test; the
     * looper is drained before returning.
     */
    private AdapterContract interstitial(String placementId) throws Exception {
        assertTrue(MediationProvider.AVOCARROT.adapter instanceof AvocarrotAdapter);
        AdapterContract ad = MediationProvider.AVOCARROT.adapter.createInterstitialAd(this.activity);
        ad.setExtras(Recorder.unit("5"));
        ((AvocarrotPlacementConfig) ad.getCacheSettings()).placementId = placementId;
        ad.setLoadListener(this.recorder);
        ad.setListener(this.recorder);
        ad.load();
        Recorder.idle();
        return ad;
    }

    /**
     * Asks for three native ads; the load listener is the only one set, so every outcome shows up
     * in the recorder.
     */
    private AvocarrotNativeProvider renderer() throws Exception {
        AvocarrotNativeProvider renderer = (AvocarrotNativeProvider) MediationProvider.AVOCARROT.adapter.create(this.activity);
        renderer.setExtras(Recorder.unit("5"));
        renderer.setNbAds(3);
        renderer.setLoadListener(this.recorder);
        return renderer;
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        AdapterContract ad = this.interstitial("5");
        assertTrue(ad.isReady());
        ad.show();
        assertEquals(Arrays.asList("loaded", "shown", "closed"), this.recorder.events);
    }

    @Test
    public void emptyPlacementFailsTheLoad() throws Exception {
        this.interstitial("");
        // An empty placement fails with UNKNOWN at the load listener.
        assertEquals(Arrays.asList("failed UNKNOWN"), this.recorder.events);
    }

    @Test
    public void nativeLoadWithoutAdsIsNoFill() throws Exception {
        // A native load that brings back no ads reports NO_FILL, not an error.
        this.renderer().load();
        Recorder.idle();
        assertEquals(Arrays.asList("failed NO_FILL"), this.recorder.events);
    }
}
