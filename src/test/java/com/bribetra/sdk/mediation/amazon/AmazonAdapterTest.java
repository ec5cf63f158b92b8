package com.bribetra.sdk.mediation.amazon;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.NetworkFixtures;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Amazon through the registry's provider: its interstitial loads and shows against the stand-in; without an app key
// the SDK's request error ends the load in the integration error.
@RunWith(RobolectricTestRunner.class)
public class AmazonAdapterTest {
    private final NetworkFixtures fixtures = new NetworkFixtures();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private AdapterContract interstitial(String appKey) throws Exception {
        AmazonAdapter provider = (AmazonAdapter) MediationProvider.AMAZON.adapter;
        AmazonAdapterConfig config = NetworkFixtures.allocate(AmazonAdapterConfig.class);
        config.appKey = appKey;
        NetworkFixtures.set(provider, "config", config);
        // The config is set before initialize, which reads it.
        provider.initialize(this.activity);
        AdapterContract ad = provider.createInterstitialAd(this.activity);
        // The ad is given empty extras before it loads.
        ad.setExtras(new JSONObject());
        ad.setLoadListener(this.fixtures.loadListener());
        ad.setListener(this.fixtures.showListener());
        return ad;
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        AdapterContract ad = this.interstitial("key");
        ad.load();
        this.fixtures.await(1);
        ad.show();
        // The events arrive in this order: "dismissed" is recorded before "shown".
        assertEquals(Arrays.asList("loaded", "dismissed", "shown"), this.fixtures.events);
    }

    @Test
    public void missingAppKeyEndsInIntegrationError() throws Exception {
        this.interstitial("").load();
        this.fixtures.await(1);
        assertEquals(Arrays.asList("failed INTEGRATION_ERROR"), this.fixtures.events);
    }
}
