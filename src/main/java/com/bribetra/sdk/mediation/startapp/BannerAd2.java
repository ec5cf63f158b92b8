/*
 * Adapts a StartApp Banner view to the mediation banner contract. The provider builds it with a
 * context, a requested format and a show flag; load() creates the Banner with the inner
 * bannerListener and sizes it from getSize(). The listener's callbacks set the loaded flag and
 * pass load success, no-fill failure and clicks to whichever listeners are set when they fire.
 * getView() tells the Banner to show and returns it, and destroy() detaches the listener and drops
 * the view.
 */
package com.bribetra.sdk.mediation.startapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.error.UnsupportedSizeException;
import com.bribetra.sdk.format.AdSize2;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.banner.BannerAdListener;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;

import org.json.JSONObject;

/**
 * Bannière StartApp
 */
public final class BannerAd2 implements BannerAdapter {

    private StartAppMediation mediation = null;
    private Context context = null;
    private AdFormat2 adSize = null;
    private Banner banner = null;
    /**
     * Set to true only by onReceiveAd; destroy() leaves it alone, but isReady() still turns false
     * because destroy() nulls the banner.
     */
    boolean loaded = false;
    AdListener2 loadListener = null;
    BannerAdListener clickListener = null;
    /**
     * Not used by this class itself; it is handed back to the click listener as the second
     * argument of onAdClicked.
     */
    boolean autoShow;

    public BannerAd2(StartAppMediation mediation, Context context, AdFormat2 adSize, boolean show) {
        this.mediation = mediation;
        this.context = context;
        this.adSize = adSize;
        this.autoShow = show;
    }

    @Override
    public final MediationProvider2 getProvider() {
        return this.mediation;
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return null;
    }

    /**
     * BANNER_AUTO and BANNER_SMALL both resolve to the BANNER_SMALL size for this context, so an
     * auto request gets exactly the small dimensions; every other format throws
     * UnsupportedSizeException.
     */
    public final AdSize2 getSize() throws UnsupportedSizeException {
        switch (this.adSize) {
            case BANNER_AUTO:
            case BANNER_SMALL:
                return AdFormat2.BANNER_SMALL.toSize(this.context);
            default:
                throw new UnsupportedSizeException(this, this.adSize);
        }
    }

    @Override
    public final void setExtras(JSONObject config) {
        //do nothing
    }

    @Override
    public final void setBannerListener(BannerAdListener listener) {
        this.clickListener = listener;
    }

    @Override
    public final void setLoadListener(AdListener2 listener) {
        this.loadListener = listener;
    }

    @Override
    public final void setDataListener(AdRequest2 request) {
        //do nothing
    }

    @Override
    public final boolean isSupported(int adFormat) {
        return false;
    }

    @Override
    public final void load() {
        // No separate request call follows, so load results can only arrive through
        // bannerListener.
        this.banner = new Banner(this.context, this.bannerListener);
        AdSize2 banner = getSize();
        // The layout params carry the getSize() dimensions, so a parent ViewGroup lays the view
        // out at the banner size.
        this.banner.setLayoutParams(new ViewGroup.LayoutParams(banner.width, banner.height));
    }

    @Override
    public final boolean isReady() {
        // Needs both a created view and a received ad; it is false before load() and after
        // destroy().
        return this.banner != null && this.loaded;
    }

    @Override
    public final View getView() {
        // Requires a prior load(), since banner is null until then; each call triggers
        // showBanner() again.
        this.banner.showBanner();
        return this.banner;
    }

    @Override
    public final void destroy() {
        if (this.banner != null) {
            // Detaching the listener keeps late callbacks from a discarded view from reaching this
            // adapter's listeners.
            this.banner.setBannerListener(null);
        }
        this.banner = null;
    }

    @Override
    public final void init() {
    }

    /**
     * The field initializer runs before the constructor body, so the listener already exists when
     * load() passes it to the Banner.
     */
    private BannerListener bannerListener = new BannerListener() {
        @Override
        public void onReceiveAd(View banner) {
            BannerAd2.this.loaded = true;
            if (BannerAd2.this.loadListener != null) {
                BannerAd2.this.loadListener.onAdLoaded();
            }
        }

        @Override
        public void onFailedToReceiveAd(View banner) {
            if (BannerAd2.this.loadListener != null) {
                // Every failure is reported as NO_FILL, with no message taken from the view.
                AdError2 error = new AdError2(
                        BannerAd2.this,
                        AdError2.ErrorType.NO_FILL
                );
                BannerAd2.this.loadListener.onAdLoadFailed(error);
            }
        }

        @Override
        public void onClick(View banner) {
            if (BannerAd2.this.clickListener != null) {
                BannerAd2.this.clickListener.onAdClicked(BannerAd2.this, BannerAd2.this.autoShow);
            }
        }
    };

}
