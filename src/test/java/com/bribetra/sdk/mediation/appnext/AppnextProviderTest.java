package com.bribetra.sdk.mediation.appnext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.format.AdSize2;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.Recorder;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The Appnext network as the registry creates it: its interstitial answers through the contract's listeners.
@RunWith(RobolectricTestRunner.class)
public class AppnextProviderTest {
    private final Recorder recorder = new Recorder();

    private AdapterContract interstitial(String placementId) throws Exception {
        assertTrue(MediationProvider.APPNEXT.adapter instanceof AppnextProvider);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdapterContract ad = MediationProvider.APPNEXT.adapter.createInterstitialAd(activity);
        ad.setExtras(Recorder.unit("7"));
        ((AppnextConfig) ad.getCacheSettings()).placementId = placementId;
        ad.setLoadListener(this.recorder);
        ad.setListener(this.recorder);
        ad.load();
        Recorder.idle();
        return ad;
    }

    @Test
    public void interstitialLoadsAndShows() throws Exception {
        AdapterContract ad = this.interstitial("7");
        assertTrue(ad.isReady());
        ad.show();
        assertEquals(Arrays.asList("loaded", "shown", "closed"), this.recorder.events);
    }

    @Test
    public void emptyPlacementFailsTheLoad() throws Exception {
        this.interstitial("");
        assertEquals(Arrays.asList("failed UNKNOWN"), this.recorder.events);
    }

    // An automatic banner loads Appnext's standard banner, so its size is the small one's.
    @Test
    public void anAutomaticBannerHasTheSmallBannersSize() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSize2 size = MediationProvider.APPNEXT.adapter.createBannerAdapter(activity, AdFormat2.BANNER_AUTO, false).getSize();
        assertEquals(AdFormat2.BANNER_SMALL.toSize(activity).width, size.width);
        assertEquals(AdFormat2.BANNER_SMALL.toSize(activity).height, size.height);
    }

    // An error before the ad is loaded fails the load; once loaded, it is a show error. The codes are hidden (empty),
    // so the empty code is the first of them (no fill) and any other is unknown.
    @Test
    public void errorsGoToTheLoadOrTheShowListener() {
        AppnextAdEvents events = new AppnextAdEvents(new AppnextAdapterContract(null));
        events.listener = this.recorder;
        events.eventListener = this.recorder;
        events.onError("");
        events.onError("Internal error");
        events.markLoaded();
        events.onError("");
        assertEquals(Arrays.asList("failed NO_FILL", "failed UNKNOWN", "loaded", "show failed NO_FILL"), this.recorder.events);
    }
}
