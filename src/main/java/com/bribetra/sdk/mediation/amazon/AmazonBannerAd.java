/*
 * Wraps an Amazon AdLayout as a mediation banner. setExtras parses the placement; load then maps
 * the banner format to an Amazon size and layout parameters, builds the AdLayout with auto-show
 * on, and starts the request. Of the Amazon callbacks, only load results are used: they set the
 * loaded flag and reach the AdListener2 from setLoadListener through AdLoadErrorHandler. getView
 * hands the layout to the host. getSize measures the rendered content for auto banners and uses
 * format sizes for fixed ones.
 */
package com.bribetra.sdk.mediation.amazon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.UnsupportedSizeException;
import com.bribetra.sdk.format.AdSize2;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.banner.BannerAdListener;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;

import org.json.JSONObject;

/**
 * Manage et permet l'affichage d'une banner (avec Amazon).
 */
public final class AmazonBannerAd implements BannerAdapter {

    /* *************************************************
     * ** CONFIGURATION
     * **************************************************/

    private AmazonAdapter adapter = null;
    private Context context = null;
    private AdFormat2 format = null;
    private AmazonPlacementConfig config = null;
    private AdLayout adLayout = null;
    /**
     * Set only by the Amazon load callback and never cleared. isReady also requires adLayout,
     * which destroy clears.
     */
    boolean loaded = false;
    private boolean testMode;
    /**
     * Built with this banner as the ad that load errors point at.
     */
    AdLoadErrorHandler errorHandler = new AdLoadErrorHandler(this);
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdCollapsed(Ad ad) {
        }

        @Override
        public void onAdDismissed(Ad ad) {
        }

        @Override
        public void onAdExpanded(Ad ad) {
        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError adError) {
            // The handler turns the Amazon error into an AdError2 type before notifying.
            AmazonBannerAd.this.errorHandler.notifyFailed(adError);
        }

        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            // The flag is set before notifying, so a callback that checks isReady already sees
            // true.
            AmazonBannerAd.this.loaded = true;
            AmazonBannerAd.this.errorHandler.notifyLoaded();
        }
    };

    public AmazonBannerAd(AmazonAdapter adapter, Context context, AdFormat2 format, boolean isTestMode) {
        this.adapter = adapter;
        this.context = context;
        this.format = format;
        this.testMode = isTestMode;
    }

    @Override
    public void setLoadListener(AdListener2 callback) {
        this.errorHandler.callback = callback;
    }

    @Override
    public void setDataListener(AdRequest2 callback) {

    }

    @Override
    public void setBannerListener(BannerAdListener listener) {

    }

    @Override
    public void init() {

    }

    /* *************************************************
     * ** Life cycle methods
     * **************************************************/

    @Override
    public void load() throws UnsupportedSizeException {
        // Targeting is built from the placement config, so it reflects whatever setExtras stored
        // before load.
        AdTargetingOptions options = TargetingOptionsFactory
                .create(this.config);

        // define the size
        AdSize size;
        // An unsupported format throws here, before any layout is created, so the previous
        // adLayout stays untouched.
        switch (this.format) {
            case BANNER_AUTO:
                // Auto banners use Amazon's unscaled auto size and get match-parent width in the
                // second switch.
                size = AdSize.SIZE_AUTO_NO_SCALE;
                break;
            case BANNER_SMALL:
                size = AdSize.SIZE_320x50;
                break;
            case BANNER_MEDIUM:
                size = AdSize.SIZE_300x250;
                break;
            case BANNER_LARGE:
                size = AdSize.SIZE_728x90;
                break;
            default:
                throw new UnsupportedSizeException(this, this.format);
        }

        // create the ad layout
        this.adLayout = new AdLayout(this.context, size);
        // The listener is attached before loadAd so that load callbacks for this layout reach the
        // handler.
        this.adLayout.setListener(this.adListener);

        ViewGroup.LayoutParams layoutParams;
        // Picks the view's layout params: auto banners stretch to the parent's width with wrapped
        // height, while fixed formats use the dimensions from getSize.
        switch (this.format) {
            case BANNER_AUTO:
                layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case BANNER_SMALL:
            case BANNER_MEDIUM:
            case BANNER_LARGE:
                // For fixed formats getSize takes the format branches, which do not read the
                // layout's children, so it works before the ad has loaded.
                AdSize2 size2 = this.getSize();
                layoutParams = new ViewGroup.LayoutParams(size2.width, size2.height);
                break;
            default:
                throw new UnsupportedSizeException(this, this.format);
        }

        this.adLayout.setLayoutParams(layoutParams);
        // With auto-show on, the layout displays the ad once it loads; this adapter has no show
        // method of its own.
        this.adLayout.enableAutoShow();

        // now fetch the ad
        this.adLayout.loadAd(options);
    }

    @Override
    public boolean isReady() {
        // True only after a successful load callback and before destroy.
        return this.adLayout != null && this.loaded;
    }

    @Override
    public void destroy() {
        // Releases the Amazon layout. loaded is left as it is, but isReady still fails because
        // adLayout becomes null.
        if (this.adLayout != null)
            this.adLayout.destroy();
        this.adLayout = null;
    }

    @Override
    public void setExtras(JSONObject configParameters) throws CauseWrappingException {

        if (configParameters == null) {
            // The provider name becomes the exception message.
            throw new CauseWrappingException(this.adapter.getName());
        }

        this.config = new AmazonPlacementConfig(configParameters);
    }

    @Override
    public boolean isSupported(int adType) {
        // Returns false for every ad type.
        return false;
    }

    @Override
    public MediationProvider2 getProvider() {
        return this.adapter;
    }

    @Override
    public AdConfig2 getCacheSettings() {
        return this.config;
    }

    @Override
    public AdSize2 getSize() throws UnsupportedSizeException {

        // For auto banners the real size is known only after content is rendered: the layout's
        // first child must itself hold a child with positive width and height. For example, child
        // params of 320 by 50 give AdSize2(320, 50), while a width of 0 or MATCH_PARENT (-1) gives
        // null.
        if (this.format == AdFormat2.BANNER_AUTO) {

            // Returns null rather than throwing while nothing has been rendered yet.
            if (this.adLayout.getChildCount() == 0)
                return null;

            View layoutView = this.adLayout.getChildAt(0);
            if (layoutView instanceof ViewGroup) {
                if (((ViewGroup) layoutView).getChildCount() == 0)
                    return null;
            }
            ViewGroup.LayoutParams layoutParams = ((ViewGroup) layoutView).getChildAt(0)
                    .getLayoutParams();
            // Rejects 0 and the negative MATCH_PARENT and WRAP_CONTENT constants, which are not
            // real pixel sizes.
            if (layoutParams.width <= 0 || layoutParams.height <= 0)
                return null;
            return new AdSize2(layoutParams.width, layoutParams.height);

        } else if (this.format == AdFormat2.BANNER_SMALL) {
            // Fixed formats derive their size from the format and the context.
            return AdFormat2.BANNER_SMALL.toSize(this.context);

        } else if (this.format == AdFormat2.BANNER_MEDIUM) {
            return AdFormat2.BANNER_MEDIUM.toSize(this.context);

        } else if (this.format == AdFormat2.BANNER_LARGE) {
            return AdFormat2.BANNER_LARGE.toSize(this.context);
        }

        // Any other format is unsupported.
        throw new UnsupportedSizeException(this, this.format);
    }

    @Override
    public View getView() {
        // Null before load and after destroy.
        return this.adLayout;
    }

}
