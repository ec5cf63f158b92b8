package com.bribetra.sdk.mediation.inmobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.Recorder;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiAdRequestStatus.StatusCode;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The InMobi network as the registry creates it: its interstitial and banner load through the contract's listeners.
@RunWith(RobolectricTestRunner.class)
public class InMobiAdProviderTest {
    private final Recorder recorder = new Recorder();

    /**
     * Takes an Object because it is passed straight into Recorder.unit.
     */
    private AdapterContract interstitial(Object placementId) throws Exception {
        assertTrue(MediationProvider.INMOBI.adapter instanceof InMobiAdProvider);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdapterContract ad = MediationProvider.INMOBI.adapter.createInterstitialAd(activity);
        ad.setExtras(Recorder.unit(placementId));
        ad.setLoadListener(this.recorder);
        ad.setListener(this.recorder);
        ad.load();
        Recorder.idle();
        return ad;
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        AdapterContract ad = this.interstitial("1431977751");
        assertTrue(ad.isReady());
        ad.show();
        assertEquals(Arrays.asList("loaded", "shown", "closed"), this.recorder.events);
    }

    @Test
    public void emptyPlacementFailsAsAnInvalidRequest() throws Exception {
        // A placement of "0" counts as empty and fails as INVALID_REQUEST, reported through the
        // load listener.
        this.interstitial("0");
        assertEquals(Arrays.asList("failed INVALID_REQUEST"), this.recorder.events);
    }

    @Test
    public void bannerLoadsItsView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A small banner; it needs only a load listener, since a banner has no show step.
        BannerAdapter banner = MediationProvider.INMOBI.adapter.createBannerAdapter(activity, AdFormat2.BANNER_SMALL, false);
        banner.setExtras(Recorder.unit("1447912324502"));
        banner.setLoadListener(this.recorder);
        banner.load();
        Recorder.idle();
        assertEquals(Arrays.asList("loaded"), this.recorder.events);
        // Both must hold: a ready banner without a view would be useless to the caller.
        assertTrue(banner.isReady() && banner.getView() != null);
    }

    @Test
    public void statusCodesMapToContractErrors() {
        // No ad is needed; only the notifier's listener takes part in the mapping.
        AdLoadNotifier notifier = new AdLoadNotifier(null);
        notifier.listener = this.recorder;
        // In order: NO_FILL stays NO_FILL, REQUEST_TIMED_OUT gives NETWORK_ERROR, AD_ACTIVE gives
        // INVALID_REQUEST, and SERVER_ERROR gives INTERNAL_ERROR.
        for (StatusCode code : new StatusCode[] {StatusCode.NO_FILL, StatusCode.REQUEST_TIMED_OUT, StatusCode.AD_ACTIVE, StatusCode.SERVER_ERROR}) {
            notifier.notifyFailure(new InMobiAdRequestStatus(code));
        }
        assertEquals(Arrays.asList("failed NO_FILL", "failed NETWORK_ERROR", "failed INVALID_REQUEST", "failed INTERNAL_ERROR"),
                this.recorder.events);
    }
}
