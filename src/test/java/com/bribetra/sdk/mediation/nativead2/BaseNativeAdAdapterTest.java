package com.bribetra.sdk.mediation.nativead2;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.f.state.UserState;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.util.ContextHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The base of the networks' native renderers asks its network for one ad after another until it has as many as asked;
// an ad with the title of one it keeps ends the load with the ads it has.
@RunWith(RobolectricTestRunner.class)
public class BaseNativeAdAdapterTest {
    static final class Renderer extends BaseNativeAdAdapter<String> {
        final LinkedList<String> titles;
        final List<String> requested = new ArrayList<>();

        Renderer(String... titles) {
            this.titles = new LinkedList<>(Arrays.asList(titles));
        }

        public void loadNextAd() {
            String title = this.titles.poll();
            this.requested.add(title);
            NativeAdItem<String> ad = new NativeAdItem<>(this, title);
            ad.setTitle(title);
            this.addAd(ad);
        }

        public void showAd(String source) { }
        public MediationProvider2 getProvider() { return null; }
        public AdConfig2 getCacheSettings() { return null; }
        public void init() { }
        public void setExtras(JSONObject extras) { }
        public void setDataListener(AdRequest2 listener) { }
        public boolean isSupported(int type) { return true; }
        public boolean isReady() { return this.hasAds(); }
        public void setEventListener(NativeAdEventListener listener) { }
        public void onAdClicked(Context context, NativeAd nativeAd) { }
        public boolean hasImpressionListener() { return false; }
        public void notifyImpression(NativeAd nativeAd) { }
        public void bindView(NativeAd nativeAd, ViewGroup container) { }
        public void unbindView(NativeAd nativeAd) { }
        public Drawable createDrawable(Context context) { return null; }
    }

    private static List<String> load(Renderer renderer, int nbAds, final List<String> results) {
        renderer.setNbAds(nbAds);
        renderer.setLoadListener(new AdListener2() {
            public void onAdLoaded() { results.add("loaded"); }
            public void onAdLoadFailed(AdError2 error) { results.add("failed"); }
        });
        renderer.load();
        List<String> titles = new ArrayList<>();
        for (NativeAdItem ad : renderer.getNativeAds()) {
            titles.add(ad.getTitle());
        }
        return titles;
    }

    @Test
    public void loadsAdsUntilItHasTheNumberAskedOrARepeat() {
        ContextHolder.init(RuntimeEnvironment.getApplication());
        UserState config = new UserState();
        config.config = new ImageConfig();
        AdvertisingIdManager.getInstance().update(config);
        List<String> results = new ArrayList<>();

        Renderer full = new Renderer("a", "b", "c");
        assertEquals(Arrays.asList("a", "b"), load(full, 2, results));
        assertEquals(Arrays.asList("a", "b"), full.requested);

        Renderer repeated = new Renderer("a", "a", "b");
        assertEquals(Arrays.asList("a"), load(repeated, 3, results));
        assertEquals(Arrays.asList("a", "a"), repeated.requested);

        assertEquals(Arrays.asList("loaded", "loaded"), results);
    }
}
