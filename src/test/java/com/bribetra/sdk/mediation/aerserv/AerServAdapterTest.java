package com.bribetra.sdk.mediation.aerserv;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.NetworkFixtures;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// AerServ through the registry's provider: before the SDK is started an interstitial load ends in the integration
// error, after it loads and shows against the stand-in; an empty placement ends in the SDK's failure.
@RunWith(RobolectricTestRunner.class)
public class AerServAdapterTest {
    private final NetworkFixtures fixtures = new NetworkFixtures();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private AdapterContract interstitial(boolean started, String placementId) throws Exception {
        AerServAdapter provider = (AerServAdapter) MediationProvider.AERSERV.adapter;
        // The flag is set on the shared provider before the ad is made, so each call decides
        // whether the SDK counts as started.
        provider.initialized = started;
        AdapterContract ad = provider.createInterstitialAd(this.activity);
        AerServPlacementConfig config = NetworkFixtures.allocate(AerServPlacementConfig.class);
        config.placementId = placementId;
        NetworkFixtures.set(ad, "settings", config);
        ad.setLoadListener(this.fixtures.loadListener());
        ad.setListener(this.fixtures.showListener());
        return ad;
    }

    @Test
    public void interstitialLoadsOnceTheSdkStartedAndShows() throws Exception {
        // This ad fails because the flag is false. Its failure comes before the second ad's load.
        this.interstitial(false, "placement").load();
        AdapterContract ad = this.interstitial(true, "placement");
        ad.load();
        // Waits for two events: the first ad's failure and the second ad's load.
        this.fixtures.await(2);
        ad.show();
        assertEquals(Arrays.asList("failed INTEGRATION_ERROR", "loaded", "shown", "dismissed"), this.fixtures.events);
    }

    @Test
    public void emptyPlacementEndsInTheSdkFailure() throws Exception {
        this.interstitial(true, "").load();
        this.fixtures.await(1);
        // An empty placement is reported as UNKNOWN, not NO_FILL.
        assertEquals(Arrays.asList("failed UNKNOWN"), this.fixtures.events);
    }
}
