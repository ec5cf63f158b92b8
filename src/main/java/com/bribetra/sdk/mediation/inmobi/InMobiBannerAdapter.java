/*
 * Banner adapter around an InMobiBanner: setExtras parses the placement configuration, load builds
 * a banner view for that placement, and an SDK listener turns load results and clicks into calls
 * on the mediation listeners. Load outcomes go through an AdLoadNotifier, which maps InMobi status
 * codes to mediation error types. Clicks go to the separate banner listener together with the
 * closeable flag. setExtras must come before load, which reads the placement identifier.
 */
package com.bribetra.sdk.mediation.inmobi;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.format.AdSize2;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.banner.BannerAdListener;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

import org.json.JSONObject;

public final class InMobiBannerAdapter implements BannerAdapter {

    private InMobiAdProvider network = null;
    private Context context = null;
    private AdFormat2 config = null;
    /**
     * Passed unchanged with each click notification to the banner listener.
     */
    boolean closeable;
    private InMobiBanner banner = null;
    /**
     * Set by the load success callback; isReady also needs the banner to exist, so destroy makes
     * the adapter not ready.
     */
    boolean loaded = false;
    private PlacementConfig params = null;
    /**
     * Created with this adapter so that load failures it reports carry this adapter as their
     * source.
     */
    AdLoadNotifier loader = new AdLoadNotifier(this);
    BannerAdListener callback = null;

    public InMobiBannerAdapter(InMobiAdProvider network, Context context, AdFormat2 config, boolean closeable) {
        this.network = network;
        this.context = context;
        this.config = config;
        this.closeable = closeable;
    }

    @Override
    public final void setExtras(JSONObject config) throws FormattedException {
        if (config == null) {
            throw new CauseWrappingException(this.network.getName());
        }
        this.params = new PlacementConfig(config);
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return this.params;
    }

    @Override
    public final void load() {
        // Each load creates a new banner view, which replaces any banner held from an earlier
        // call.
        this.banner = new InMobiBanner(this.context, this.params.placementId);
        this.banner.setListener(this.bannerListener);

        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        // The fixed 320 by 50 size is in density-independent units scaled to pixels: a density of
        // 2.0 gives 640 by 100, and at 1.33 the height 66.5 is truncated by the int cast to 66.
        int width = (int) (320 * displayMetrics.density);
        int height = (int) (50 * displayMetrics.density);
        this.banner.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        this.banner.load();
    }

    @Override
    public final boolean isReady() {
        return this.banner != null && this.loaded;
    }

    @Override
    public final void destroy() {
        if (this.banner != null) {
            // Detaching the listener keeps late SDK callbacks from reaching this adapter's
            // listeners after destruction.
            this.banner.setListener(null);
        }
        this.banner = null;
    }

    @Override
    public final MediationProvider2 getProvider() {
        return this.network;
    }

    @Override
    public final void setLoadListener(AdListener2 listener) {
        this.loader.listener = listener;
    }

    public final AdSize2 getSize() {
        // Always the small banner format's size, whatever format was passed to the constructor.
        return AdFormat2.BANNER_SMALL.toSize(this.context);
    }

    @Override
    public final View getView() {
        return this.banner;
    }

    @Override
    public final boolean isSupported(int priority) {
        return false;
    }

    @Override
    public final void setBannerListener(BannerAdListener listener) {
        this.callback = listener;
    }

    @Override
    public final void init() {
        // do nothing
    }

    @Override
    public final void setDataListener(AdRequest2 request) {
        // do nothing
    }

    private InMobiBanner.BannerAdListener bannerListener = new InMobiBanner.BannerAdListener() {

        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {

        }

        @Override
        public void onAdDismissed(InMobiBanner inMobiBanner) {

        }

        @Override
        public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {

        }

        // Leaving the application is the only banner event reported as a click; display,
        // dismissal, interaction and reward events are ignored.
        @Override
        public void onUserLeftApplication(InMobiBanner inMobiBanner) {
            if (InMobiBannerAdapter.this.callback != null) {
                InMobiBannerAdapter.this.callback.onAdClicked(InMobiBannerAdapter.this, InMobiBannerAdapter.this.closeable);
            }
        }

        @Override
        public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {

        }

        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
            InMobiBannerAdapter.this.loaded = true;
            InMobiBannerAdapter.this.loader.notifySuccess();
        }

        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
            InMobiBannerAdapter.this.loader.notifyFailure(inMobiAdRequestStatus);
        }
    };
}
