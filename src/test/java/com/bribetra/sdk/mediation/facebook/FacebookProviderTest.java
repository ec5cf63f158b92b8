package com.bribetra.sdk.mediation.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.NetworkFixtures;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Facebook native ads through the registry's provider: its renderer loads through the tree's real NativeAd, which
// reaches no ad server here and ends in a network error at the renderer's listener; an app layout with neither a media
// view nor an icon view gets no ad.
@RunWith(RobolectricTestRunner.class)
public class FacebookProviderTest {
    private final NetworkFixtures fixtures = new NetworkFixtures();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private MediationAdRenderer renderer(NativeAdOptions options) throws Exception {
        // One shared provider, so its config is replaced on every call.
        FacebookProvider provider = (FacebookProvider) MediationProvider.FACEBOOK.adapter;
        provider.config = NetworkFixtures.allocate(NativeAdConfig.class);
        provider.config.mode = NativeAdConfig.Layout.HEADLINE_TITLE;
        MediationAdRenderer renderer = provider.create(this.activity);
        renderer.setExtras(new JSONObject().put("placementId", "native-placement"));
        renderer.setNativeAdOptions(options);
        renderer.setLoadListener(this.fixtures.loadListener());
        return renderer;
    }

    @Test
    public void nativeLoadEndsInTheListener() throws Exception {
        // Options with both views present, so the load reaches the network.
        MediationAdRenderer renderer = this.renderer(new NativeAdOptions(1, true, true));
        renderer.load();
        // The real NativeAd answers asynchronously; poll up to 100 single-event waits, leaving as
        // soon as one event arrives.
        for (int i = 0; i < 100 && this.fixtures.events.isEmpty(); i++) {
            this.fixtures.await(1);
        }
        assertEquals(Arrays.asList("failed NETWORK_ERROR"), this.fixtures.events);
        // A failed load leaves the renderer not ready.
        assertFalse(renderer.isReady());
    }

    @Test
    public void aLayoutWithoutMediaOrIconViewGetsNoAd() throws Exception {
        // With neither view, the failure is recorded before load returns; nothing is awaited.
        this.renderer(new NativeAdOptions(1, false, false)).load();
        assertEquals(Arrays.asList("failed INTERNAL_ERROR"), this.fixtures.events);
    }
}
