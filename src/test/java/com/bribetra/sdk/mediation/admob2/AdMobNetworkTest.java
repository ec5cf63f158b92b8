package com.bribetra.sdk.mediation.admob2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.NetworkFixtures;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.google.android.gms.ads.AdRequest;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// AdMob (publisher ads) through the registry's provider: its interstitial loads and shows against the stand-in; an
// empty ad unit ends in the SDK's invalid request; each of the SDK's load error codes maps to the contract's kind.
@RunWith(RobolectricTestRunner.class)
public class AdMobNetworkTest {
    private final NetworkFixtures fixtures = new NetworkFixtures();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private AdapterContract interstitial(String adUnitId) throws Exception {
        AdMobNetwork provider = (AdMobNetwork) MediationProvider.ADMOB2.adapter;
        AdMobNetworkConfig config = NetworkFixtures.allocate(AdMobNetworkConfig.class);
        config.designedForFamilies = false;
        config.childDirected = false;
        // The config goes onto the shared provider before initialize reads it.
        NetworkFixtures.set(provider, "config", config);
        provider.initialize(this.activity);
        AdapterContract ad = provider.createInterstitialAd(this.activity);
        AdMobUnitConfig unit = NetworkFixtures.allocate(AdMobUnitConfig.class);
        unit.adUnitId = adUnitId;
        NetworkFixtures.set(ad, "config", unit);
        ad.setLoadListener(this.fixtures.loadListener());
        ad.setListener(this.fixtures.showListener());
        return ad;
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        AdapterContract ad = this.interstitial("unit");
        ad.load();
        this.fixtures.await(1);
        ad.show();
        assertEquals(Arrays.asList("loaded", "shown", "dismissed"), this.fixtures.events);
    }

    @Test
    public void emptyUnitEndsInInvalidRequest() throws Exception {
        this.interstitial("").load();
        this.fixtures.await(1);
        assertEquals(Arrays.asList("failed INVALID_REQUEST"), this.fixtures.events);
    }

    @Test
    public void loadErrorCodesMapToTheContractsKinds() {
        // Built with null and given its listener directly, so failures can be fed in without a
        // request.
        LoadCallbackRelay relay = new LoadCallbackRelay(null);
        relay.listener = this.fixtures.loadListener();
        for (int code : new int[] {AdRequest.ERROR_CODE_INTERNAL_ERROR, AdRequest.ERROR_CODE_INVALID_REQUEST,
                AdRequest.ERROR_CODE_NETWORK_ERROR, AdRequest.ERROR_CODE_NO_FILL, 99}) {
            relay.notifyFailed(code);
        }
        // Results come in the same order as the codes. The unlisted 99 falls back to
        // INTERNAL_ERROR.
        assertEquals(Arrays.asList("failed INTERNAL_ERROR", "failed INVALID_REQUEST", "failed NETWORK_ERROR",
                "failed NO_FILL", "failed INTERNAL_ERROR"), this.fixtures.events);
    }
}
