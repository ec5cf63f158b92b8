package com.bribetra.sdk.mediation.flurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.Recorder;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdErrorType;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The Flurry network as the registry creates it: in a Flurry session its interstitial answers through the contract's
// listeners.
@RunWith(RobolectricTestRunner.class)
public class FlurryProviderTest {
    private final Recorder recorder = new Recorder();

    private AdapterContract interstitial(String adSpace) throws Exception {
        assertTrue(MediationProvider.FLURRY.adapter instanceof FlurryProvider);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the Flurry session before the interstitial is created.
        new FlurryAgent.Builder().build(activity, "api-key");
        AdapterContract ad = MediationProvider.FLURRY.adapter.createInterstitialAd(activity);
        ad.setExtras(Recorder.unit("3"));
        ((AccountSettings) ad.getCacheSettings()).accountId = adSpace;
        ad.setLoadListener(this.recorder);
        ad.setListener(this.recorder);
        ad.load();
        Recorder.idle();
        return ad;
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        AdapterContract ad = this.interstitial("3");
        assertTrue(ad.isReady());
        ad.show();
        assertEquals(Arrays.asList("loaded", "shown", "closed"), this.recorder.events);
    }

    @Test
    public void emptyAdSpaceFailsTheLoad() throws Exception {
        this.interstitial("");
        assertEquals(Arrays.asList("failed INTERNAL_ERROR"), this.recorder.events);
    }

    // Flurry's error codes map to the contract's errors; once the ad is shown, an error goes to the show listener.
    @Test
    public void errorCodesMapToContractErrors() {
        // No ad is needed; only the two listeners receive the routed errors.
        AdEventDispatcher dispatcher = new AdEventDispatcher(new FlurryFullscreenAdapter(null));
        dispatcher.adListener = this.recorder;
        dispatcher.fullscreenListener = this.recorder;
        // Fetch code 1 gives NO_FILL, 20 gives LOAD_ERROR, and 0 gives INTERNAL_ERROR.
        dispatcher.notifyError(FlurryAdErrorType.FETCH, 1);
        dispatcher.notifyError(FlurryAdErrorType.FETCH, 20);
        dispatcher.notifyError(FlurryAdErrorType.FETCH, 0);
        // Once rendered, the same code 1 still maps to NO_FILL but goes to the show listener.
        dispatcher.rendered = true;
        dispatcher.notifyError(FlurryAdErrorType.FETCH, 1);
        assertEquals(Arrays.asList("failed NO_FILL", "failed LOAD_ERROR", "failed INTERNAL_ERROR", "show failed NO_FILL"),
                this.recorder.events);
    }
}
