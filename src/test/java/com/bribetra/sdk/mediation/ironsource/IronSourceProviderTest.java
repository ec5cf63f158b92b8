package com.bribetra.sdk.mediation.ironsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bribetra.sdk.mediation.AdError2.ErrorType;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.Recorder;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The ironSource network as the registry creates it: interstitial and rewarded answer through the contract's listeners.
@RunWith(RobolectricTestRunner.class)
public class IronSourceProviderTest {
    private final Recorder recorder = new Recorder();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Each call gives the shared provider a fresh initializer with its own app key, but keeps the
     * same helper.
     */
    private IronSourceProvider provider(String appKey) throws Exception {
        assertTrue(MediationProvider.IRONSOURCE.adapter instanceof IronSourceProvider);
        IronSourceProvider provider = (IronSourceProvider) MediationProvider.IRONSOURCE.adapter;
        AdapterConfig config = Recorder.bare(AdapterConfig.class);
        config.appKey = appKey;
        provider.initializer = new IronSourceInitializer(config, provider.helper);
        // Drops any rewarded listener an earlier test left on the shared helper.
        provider.helper.rewardedListener = null;
        return provider;
    }

    private AdapterContract interstitial(String appKey) throws Exception {
        AdapterContract ad = this.provider(appKey).createInterstitialAd(this.activity);
        ad.setExtras(Recorder.unit("7"));
        ad.setLoadListener(this.recorder);
        ad.setListener(this.recorder);
        ad.load();
        Recorder.idle();
        return ad;
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        AdapterContract ad = this.interstitial("app-key");
        assertTrue(ad.isReady());
        ad.show();
        // Show callbacks are posted, so drain the looper before asserting.
        Recorder.idle();
        assertEquals(Arrays.asList("loaded", "shown", "closed"), this.recorder.events);
    }

    @Test
    public void emptyAppKeyFailsTheLoad() throws Exception {
        this.interstitial("");
        // An empty app key ends in NO_FILL at the load listener, not in an initialization error.
        assertEquals(Arrays.asList("failed NO_FILL"), this.recorder.events);
    }

    private InterstitialAdapter rewarded(IronSourceProvider provider) throws Exception {
        InterstitialAdapter ad = provider.createRewardedAdapter(this.activity);
        ad.setExtras(Recorder.unit("8"));
        ad.setLoadListener(this.recorder);
        ad.setEventListener(this.recorder);
        ad.load();
        Recorder.idle();
        return ad;
    }

    @Test
    public void rewardedLoadsOnTheSharedAvailabilityShowsAndTheNextLoadHearsTheNextVideo() throws Exception {
        // One provider for both rewarded loads, so the second load shares the first's availability
        // state.
        IronSourceProvider provider = this.provider("app-key");
        InterstitialAdapter ad = this.rewarded(provider);
        assertEquals(Arrays.asList("loaded"), this.recorder.events);
        ad.show();
        // After the close, draining after destroy still delivers one failed NO_FILL to the
        // recorder; it must come after "closed".
        ad.destroy();
        Recorder.idle();
        assertEquals(Arrays.asList("loaded", "shown", "closed", "failed NO_FILL"), this.recorder.events);
        // A new ad on the same provider loads from the next availability, adding a single
        // "loaded".
        this.rewarded(provider);
        assertEquals(Arrays.asList("loaded", "shown", "closed", "failed NO_FILL", "loaded"), this.recorder.events);
    }

    @Test
    public void errorCodesMapToContractErrors() {
        // 510 gives NO_FILL, 520 gives NETWORK_ERROR, 505 gives INTEGRATION_ERROR, and an unlisted
        // code such as 999 gives UNKNOWN.
        ErrorConverter converter = new ErrorConverter(null);
        assertEquals(ErrorType.NO_FILL, converter.convertError(new IronSourceError(510, "")).type);
        assertEquals(ErrorType.NETWORK_ERROR, converter.convertError(new IronSourceError(520, "")).type);
        assertEquals(ErrorType.INTEGRATION_ERROR, converter.convertError(new IronSourceError(505, "")).type);
        assertEquals(ErrorType.UNKNOWN, converter.convertError(new IronSourceError(999, "")).type);
    }
}
