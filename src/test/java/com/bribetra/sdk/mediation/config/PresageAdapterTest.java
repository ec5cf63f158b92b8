package com.bribetra.sdk.mediation.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.NetworkFixtures;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Presage through the registry's provider: its interstitial loads and shows against the stand-in; its opt-in video
// needs a placement, and an empty one ends the load in the network error.
@RunWith(RobolectricTestRunner.class)
public class PresageAdapterTest {
    private final NetworkFixtures fixtures = new NetworkFixtures();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        // Empty extras are enough for the interstitial; it needs no placement.
        AdapterContract ad = MediationProvider.PRESAGE.adapter.createInterstitialAd(this.activity);
        ad.setExtras(new JSONObject());
        ad.setLoadListener(this.fixtures.loadListener());
        ad.setListener(this.fixtures.showListener());
        ad.load();
        this.fixtures.await(1);
        ad.show();
        assertEquals(Arrays.asList("loaded", "shown", "dismissed"), this.fixtures.events);
    }

    @Test
    public void optinVideoNeedsAPlacementAndFailsOnAnEmptyOne() throws Exception {
        InterstitialAdapter ad = MediationProvider.PRESAGE.adapter.createRewardedAdapter(this.activity);
        // Without a placement id, setExtras throws FormattedException; fail() catches the case
        // where it accepts the extras.
        try {
            ad.setExtras(new JSONObject());
            fail();
        } catch (FormattedException expected) {
            // no placement id
        }
        // Because setExtras refused, the config goes in directly through the field named "config".
        PresageInterstitialConfig config = NetworkFixtures.allocate(PresageInterstitialConfig.class);
        config.placementId = "";
        NetworkFixtures.set(ad, "config", config);
        ad.setLoadListener(this.fixtures.loadListener());
        ad.load();
        this.fixtures.await(1);
        // An empty placement ends in NETWORK_ERROR, not a request error.
        assertEquals(Arrays.asList("failed NETWORK_ERROR"), this.fixtures.events);
    }
}
