package com.bribetra.sdk.mediation.adbuddiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.NetworkFixtures;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// AdBuddiz through the registry's provider: its interstitial loads and shows against the stand-in; without a
// publisher key the rewarded load ends in the integration error; a config the keys don't fit is refused; the
// SDK's show failures map to the contract's kinds.
@RunWith(RobolectricTestRunner.class)
public class AdBuddizNetworkTest {
    private final NetworkFixtures fixtures = new NetworkFixtures();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private AdBuddizNetwork provider(String key) throws Exception {
        AdBuddizNetwork provider = (AdBuddizNetwork) MediationProvider.ADBUDDIZ.adapter;
        AdBuddizConfig config = NetworkFixtures.allocate(AdBuddizConfig.class);
        config.publisherKey = key;
        NetworkFixtures.set(provider, "config", config);
        provider.initialize(this.activity);
        return provider;
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        AdapterContract ad = this.provider("key").createInterstitialAd(this.activity);
        ad.setLoadListener(this.fixtures.loadListener());
        ad.setListener(this.fixtures.showListener());
        ad.load();
        this.fixtures.await(1);
        assertTrue(ad.isReady());
        ad.show();
        assertEquals(Arrays.asList("loaded", "shown", "dismissed"), this.fixtures.events);
    }

    @Test
    public void rewardedWithoutKeyFailsWithIntegrationError() throws Exception {
        InterstitialAdapter ad = this.provider("").createRewardedAdapter(this.activity);
        ad.setLoadListener(this.fixtures.loadListener());
        ad.load();
        this.fixtures.await(1);
        assertEquals(Arrays.asList("failed INTEGRATION_ERROR"), this.fixtures.events);
    }

    @Test
    public void aFailedFetchAfterAFetchedVideoEndsTheLoadInItsFailure() throws Exception {
        InterstitialAdapter ad = this.provider("key").createRewardedAdapter(this.activity);
        ad.setLoadListener(this.fixtures.loadListener());
        ad.setEventListener(this.fixtures.rewardedListener());
        ad.load();
        this.fixtures.await(1);
        this.provider("");
        ad.load();
        this.fixtures.await(2);
        assertEquals(Arrays.asList("loaded", "failed INTEGRATION_ERROR"), this.fixtures.events);
    }

    @Test
    public void configWithoutItsKeysIsRefused() throws Exception {
        AdBuddizNetwork provider = (AdBuddizNetwork) MediationProvider.ADBUDDIZ.adapter;
        NetworkFixtures.set(provider, "config", null);
        try {
            provider.initialize(this.activity, new JSONObject());
            fail();
        } catch (SdkWrappedException expected) {
            assertFalse(provider.isInitialized());
        }
    }

    @Test
    public void showFailuresMapToTheContractsKinds() throws Exception {
        AdapterContract ad = this.provider("key").createInterstitialAd(this.activity);
        ad.setListener(this.fixtures.showListener());
        Field field = AdBuddizInterstitial.class.getDeclaredField("delegate");
        field.setAccessible(true);
        AdBuddizDelegate delegate = (AdBuddizDelegate) field.get(ad);
        delegate.didFailToShowAd(AdBuddizError.NO_NETWORK_AVAILABLE);
        delegate.didFailToShowAd(AdBuddizError.NO_MORE_AVAILABLE_ADS);
        delegate.didFailToShowAd(AdBuddizError.INVALID_PUBLISHER_KEY);
        assertEquals(Arrays.asList("show error NETWORK_ERROR", "show error NO_FILL", "show error INTEGRATION_ERROR"),
                this.fixtures.events);
    }
}
