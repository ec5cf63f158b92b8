package com.bribetra.sdk.mediation.aa;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.NetworkFixtures;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// VidCoin through the registry's provider: its rewarded video loads and shows against the stand-in; an empty
// placement ends the load in no fill.
@RunWith(RobolectricTestRunner.class)
public class VidCoinAdapterTest {
    private final NetworkFixtures fixtures = new NetworkFixtures();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private InterstitialAdapter video(String placementId) throws Exception {
        // The enum holds one shared provider, so settings set here carry into later tests. Each
        // test sets them again.
        VidCoinAdapter provider = (VidCoinAdapter) MediationProvider.VIDCOIN.adapter;
        provider.settings = NetworkFixtures.allocate(VidCoinSettings.class);
        provider.settings.appId = "app";
        InterstitialAdapter ad = provider.createRewardedAdapter(this.activity);
        VidCoinPlacementSettings placement = NetworkFixtures.allocate(VidCoinPlacementSettings.class);
        placement.placementId = placementId;
        // The ad is created before its placement exists. The placement goes into the ad's
        // "placement" field by reflection.
        NetworkFixtures.set(ad, "placement", placement);
        ad.setLoadListener(this.fixtures.loadListener());
        ad.setEventListener(this.fixtures.rewardedListener());
        return ad;
    }

    @Test
    public void rewardedLoadsAndShows() throws Exception {
        InterstitialAdapter ad = this.video("placement");
        ad.load();
        this.fixtures.await(1);
        // Nothing is awaited after show(), so "shown" and "closed" must be recorded during the
        // call itself.
        ad.show();
        assertEquals(Arrays.asList("loaded", "shown", "closed"), this.fixtures.events);
    }

    @Test
    public void emptyPlacementEndsInNoFill() throws Exception {
        this.video("").load();
        this.fixtures.await(1);
        assertEquals(Arrays.asList("failed NO_FILL"), this.fixtures.events);
    }
}
