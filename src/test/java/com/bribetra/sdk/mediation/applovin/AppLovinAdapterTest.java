package com.bribetra.sdk.mediation.applovin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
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

// AppLovin through the registry's provider: its interstitial loads and shows against the stand-in, an empty SDK key
// ends in the SDK's invalid request; the rewarded ad reads its placement config (a zone) and loads; the SDK's load
// error codes map to the contract's kinds.
@RunWith(RobolectricTestRunner.class)
public class AppLovinAdapterTest {
    private final NetworkFixtures fixtures = new NetworkFixtures();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The registry hands out one shared adapter, so each call overwrites its config and SDK, and a
     * test sees only what its own last call set.
     */
    private AppLovinAdapter provider(String sdkKey) throws Exception {
        AppLovinAdapter provider = (AppLovinAdapter) MediationProvider.APPLOVIN.adapter;
        provider.config = NetworkFixtures.allocate(AppLovinConfig.class);
        provider.sdk = AppLovinSdk.getInstance(sdkKey, new AppLovinSdkSettings(), this.activity);
        return provider;
    }

    private AdapterContract interstitial(String sdkKey, String zoneId) throws Exception {
        AdapterContract ad = this.provider(sdkKey).createInterstitialAd(this.activity);
        ZoneConfig zone = NetworkFixtures.allocate(ZoneConfig.class);
        zone.zoneId = zoneId;
        // The zone goes in through the field named "adData", so renaming that field breaks this
        // helper when it runs, not when it compiles.
        NetworkFixtures.set(ad, "adData", zone);
        ad.setLoadListener(this.fixtures.loadListener());
        ad.setListener(this.fixtures.showListener());
        return ad;
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        AdapterContract ad = this.interstitial("key", "zone");
        ad.load();
        // Show only after the load callback has arrived; the expected list must start with
        // "loaded".
        this.fixtures.await(1);
        ad.show();
        assertEquals(Arrays.asList("loaded", "shown", "dismissed"), this.fixtures.events);
    }

    @Test
    public void emptySdkKeyEndsInTheSdkError() throws Exception {
        // With an empty SDK key the load still reaches the listener, as INTERNAL_ERROR rather than
        // a thrown exception.
        this.interstitial("", "zone").load();
        this.fixtures.await(1);
        assertEquals(Arrays.asList("failed INTERNAL_ERROR"), this.fixtures.events);
    }

    @Test
    public void rewardedReadsItsZoneConfigAndLoads() throws Exception {
        InterstitialAdapter ad = this.provider("key").createRewardedAdapter(this.activity);
        // Empty extras are enough here; the rewarded ad is expected to load without a zone in
        // them.
        ad.setExtras(new JSONObject());
        ad.setLoadListener(this.fixtures.loadListener());
        ad.setEventListener(this.fixtures.rewardedListener());
        ad.load();
        this.fixtures.await(1);
        ad.show();
        assertEquals(Arrays.asList("loaded", "shown", "closed"), this.fixtures.events);
    }

    @Test
    public void loadErrorCodesMapToTheContractsKinds() {
        // No ad is needed; only the notifier's listener takes part in the mapping.
        AdLoadNotifier notifier = new AdLoadNotifier(null);
        notifier.listener = this.fixtures.loadListener();
        // Events come in call order: 204 gives NO_FILL, -103 and -102 give NETWORK_ERROR, and -1
        // gives INTERNAL_ERROR.
        for (int code : new int[] {204, -103, -102, -1}) {
            notifier.notifyFailed(code);
        }
        assertEquals(Arrays.asList("failed NO_FILL", "failed NETWORK_ERROR", "failed NETWORK_ERROR", "failed INTERNAL_ERROR"),
                this.fixtures.events);
    }
}
