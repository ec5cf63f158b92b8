/*
 * Adapts a MoPub banner view to the mediation banner-adapter interface. The constructor stores the
 * provider, context, format and reloadable flag and creates an error mapper tied to this adapter.
 * setLoadListener stores the load listener on that mapper, so load success and failure reach it
 * through the mapper, while clicks go straight to the banner listener. setExtras builds the
 * ad-unit params that getSize, load and destroy read, so it must run before them. load picks
 * layout params from the format and asks the provider's loader to create the view with the shared
 * callback object; isReady needs both a view and a completed load.
 */
package com.bribetra.sdk.mediation.mopub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.error.UnsupportedSizeException;
import com.bribetra.sdk.format.AdSize2;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.banner.BannerAdListener;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import org.json.JSONObject;

public final class MopubBannerAdapter implements BannerAdapter {

    private MoPubProvider config = null;
    private Context context = null;
    private AdFormat2 format = null;
    private MoPubAdUnit params = null;
    private MoPubView bannerView = null;

    /**
     * Set to true by onBannerLoaded and never reset; destroy clears the view, which is enough to
     * make isReady false.
     */
    boolean loaded = false;
    /**
     * Passed unchanged to the banner listener each time the banner is clicked.
     */
    boolean reloadable;

    /**
     * Holds the load listener and turns MoPub load results into mediation callbacks.
     */
    MopubErrorMapper eventHandler;
    BannerAdListener listener = null;

    public MopubBannerAdapter(
            final MoPubProvider config,
            final Context context,
            final AdFormat2 adFormat,
            final boolean b) {
        this.eventHandler = new MopubErrorMapper(this);
        this.config = config;
        this.context = context;
        this.format = adFormat;
        this.reloadable = b;
    }

    @Override
    public final void setBannerListener(final BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean isSupported(final int n) {
        // No capability is reported as supported, whatever the value of n.
        return false;
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return this.params;
    }

    @Override
    public final void setExtras(final JSONObject jsonObject) throws FormattedException {
        if (jsonObject == null) {
            // Null extras are rejected with an exception naming the provider, and any earlier
            // params are kept.
            throw new CauseWrappingException(this.config.getName());
        }
        this.params = new MoPubAdUnit(jsonObject);
    }

    @Override
    public final MediationProvider2 getProvider() {
        return this.config;
    }

    @Override
    public final void setLoadListener(final AdListener2 adListener2) {
        // The load listener is kept on the mapper rather than on this adapter, because the mapper
        // is the one that reports load outcomes.
        this.eventHandler.listener = adListener2;
    }

    @Override
    public final void setDataListener(final AdRequest2 adRequest2) {
    }

    /**
     * For BANNER_AUTO the size comes from the extras, for example width 320 and height 50 give
     * AdSize2.create(context, 320, 50). The three fixed formats use the format's own size, and any
     * other format throws.
     */
    public final AdSize2 getSize() throws UnsupportedSizeException {
        switch (this.format) {
            case BANNER_AUTO:
                return AdSize2.create(this.context, this.params.width, this.params.height);
            case BANNER_SMALL:
            case BANNER_MEDIUM:
            case BANNER_LARGE:
                return this.format.toSize(this.context);
            default:
                throw new UnsupportedSizeException(this, this.format);
        }
    }

    @Override
    public final View getView() {
        return this.bannerView;
    }

    @Override
    public final boolean isReady() {
        return this.bannerView != null && this.loaded;
    }

    @Override
    public final void init() {
    }

    @Override
    public final void load() throws UnsupportedSizeException {
        MoPubAdLoader loader = this.config.loader;
        Context context = this.context;
        String adUnitId = this.params.adUnitId;
        ViewGroup.LayoutParams layoutParams;
        switch (this.format) {
            case BANNER_AUTO:
                // The auto format wraps its content here; the width and height from the extras are
                // used only by getSize.
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case BANNER_SMALL:
            case BANNER_MEDIUM:
            case BANNER_LARGE:
                AdSize2 adSize2;
                adSize2 = this.format.toSize(context);
                // The fixed formats use the same size that getSize reports for them.
                layoutParams = new ViewGroup.LayoutParams(adSize2.width, adSize2.height);
                break;
            default:
                throw new UnsupportedSizeException(this, this.format);
        }
        // The loader gets the shared callback object, so the view's events reach the listener
        // defined below.
        this.bannerView = loader.createBanner(context, adUnitId, layoutParams, this.bannerAdListener);
    }

    private MoPubView.BannerAdListener bannerAdListener = new MoPubView.BannerAdListener() {

        @Override
        public final void onBannerLoaded(final MoPubView moPubView) {
            // The flag is set before notifying, so isReady already returns true inside the
            // listener's onAdLoaded.
            MopubBannerAdapter.this.loaded = true;
            MopubBannerAdapter.this.eventHandler.notifyLoaded();
        }

        @Override
        public final void onBannerFailed(final MoPubView moPubView, final MoPubErrorCode moPubErrorCode) {
            // The mapper turns the code into an AdError2 and reports it to the load listener; the
            // loaded flag is left unchanged.
            MopubBannerAdapter.this.eventHandler.notifyError(moPubErrorCode);
        }

        @Override
        public final void onBannerClicked(final MoPubView moPubView) {
            // The banner listener is optional, and clicks are dropped when it is unset.
            if (MopubBannerAdapter.this.listener != null) {
                MopubBannerAdapter.this.listener.onAdClicked(MopubBannerAdapter.this, MopubBannerAdapter.this.reloadable);
            }
        }

        // Expand and collapse events are deliberately not forwarded.
        @Override
        public final void onBannerExpanded(final MoPubView moPubView) {
        }

        @Override
        public final void onBannerCollapsed(final MoPubView moPubView) {
        }

    };

    @Override
    public final void destroy() {
        // The null check lets destroy run before any load, or more than once.
        if (this.bannerView != null) {
            this.bannerView.destroy();
        }

        this.bannerView = null;

        // Also passes the ad unit id to the provider's loader so it can cancel any request for it;
        // this reads params, so setExtras must already have run.
        this.config.loader.cancelAd(this.params.adUnitId);
    }

}
