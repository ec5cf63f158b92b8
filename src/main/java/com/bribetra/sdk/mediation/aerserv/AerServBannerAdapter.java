/*
 * Wraps an AerServ banner as a BannerAdapter. setExtras stores the placement settings. load checks
 * that the provider is initialized and the context is an Activity, then builds the config,
 * attaches the event listener and configures a banner with a fixed size. SDK events go first to
 * the shared AdEventHandler, which reports load success or failure, and only clicks reach the
 * banner listener. isReady needs a built banner and a PRELOAD_READY event, and getView shows the
 * banner only on its first call.
 */
package com.bribetra.sdk.mediation.aerserv;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.error.UnsupportedSizeException;
import com.bribetra.sdk.format.AdSize2;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.banner.BannerAdListener;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;

import decoder.StringDecoder;

import java.util.List;

import org.json.JSONObject;

public final class AerServBannerAdapter implements BannerAdapter {

    private AerServAdapter mediationConfig = null;
    private Context context = null;
    private AdFormat2 bannerSize = null;
    private AerServPlacementConfig settings = null;
    private AerServBanner banner = null;
    private AerServConfig bannerConfig = null;
    private boolean shown = false;
    /**
     * Built with this adapter as the source of its errors; setLoadListener fills in its callback.
     */
    AdEventHandler eventHandler = new AdEventHandler(this);
    BannerAdListener listener = null;
    /**
     * Passed unchanged to onAdClicked.
     */
    boolean autoRefresh;

    public AerServBannerAdapter(AerServAdapter mediationConfig, Context context, AdFormat2 bannerSize, boolean autoRefresh) {
        this.mediationConfig = mediationConfig;
        this.context = context;
        this.bannerSize = bannerSize;
        this.autoRefresh = autoRefresh;
    }

    @Override
    public void init() {
    }

    @Override
    public void setLoadListener(AdListener2 callback) {
        this.eventHandler.callback = callback;
    }

    @Override
    public void setDataListener(AdRequest2 adRequest) {
    }

    @Override
    public void setBannerListener(BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void setExtras(JSONObject settings) throws FormattedException {
        // Null settings throw with the provider's name, so load never runs on missing settings.
        if (settings == null) {
            throw new CauseWrappingException(this.mediationConfig.getName());
        }

        this.settings = new AerServPlacementConfig(settings);
    }

    @Override
    public boolean isSupported(int adTypeId) {
        // No ad type id is reported as supported, whatever value is passed.
        return false;
    }

    @Override
    public AdConfig2 getCacheSettings() {
        return this.settings;
    }

    @Override
    public void load() throws UnsupportedSizeException {
        // Either failed check reports INTEGRATION_ERROR through the load listener instead of
        // throwing, and nothing is built, so isReady stays false.
        if (!this.mediationConfig.initialized || !(this.context instanceof Activity)) {
            AdError2 adError = new AdError2(this, AdError2.ErrorType.INTEGRATION_ERROR, StringDecoder.decode(""));
            this.eventHandler.dispatchResult(adError);
            return;
        }

        // Instantiate the configuration object
        this.bannerConfig = new AerServConfigBuilder(this.settings, AdFormat.BANNER).build(this.context);

        // The listener goes on the config before configure() below receives that config.
        this.bannerConfig.setEventListener(this.eventListener);

        // Instantiate the banner
        this.banner = new AerServBanner(this.context);

        // getSize can throw here, before the banner is configured, when the format is unsupported.
        AdSize2 size = this.getSize();
        this.banner.setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height));
        this.banner.configure(this.bannerConfig);
    }

    @Override
    public boolean isReady() {
        return this.banner != null && this.eventHandler.loaded;
    }

    @Override
    public void destroy() {
        if (this.banner != null) {
            this.banner.kill();
        }
        // The fields are cleared even when no banner was built, so a later isReady returns false.
        this.banner = null;
        this.bannerConfig = null;

        this.context = null;
    }

    @Override
    public MediationProvider2 getProvider() {
        return this.mediationConfig;
    }

    @Override
    public AdSize2 getSize() throws UnsupportedSizeException {
        AdFormat2 bannerSize = this.bannerSize;

        // Example: BANNER_AUTO becomes BANNER_SMALL and is sized by toSize. Any format outside the
        // three cases below throws UnsupportedSizeException.
        if (bannerSize == AdFormat2.BANNER_AUTO) {
            bannerSize = AdFormat2.BANNER_SMALL;
        }

        switch (bannerSize) {
            case BANNER_SMALL:
            case BANNER_MEDIUM:
            case BANNER_LARGE:
                return bannerSize.toSize(this.context);
            default:
                throw new UnsupportedSizeException(this, bannerSize);
        }
    }

    @Override
    public View getView() {
        // The flag makes show() run once. Later calls return the same view without showing it
        // again.
        if (!this.shown) {
            this.shown = true;
            this.banner.show();
        }
        return this.banner;
    }

    private final AerServEventListener eventListener = new AerServEventListener() {
        @Override
        public void onAerServEvent(AerServEvent event, List< Object > eventGroupList) {
            try {
                // Events the handler consumes end here, and only the rest reach the switch.
                if (eventHandler.handleEvent(event, eventGroupList)) {
                    return;
                }

                switch (event) {
                    case AD_CLICKED:
                        if (listener != null) {
                            listener.onAdClicked(AerServBannerAdapter.this, autoRefresh);
                        }
                        break;

                }
            } catch (Throwable e) {
                // Any throwable from the handling is logged and reported under the banner format,
                // so it does not reach the SDK's callback.
                Logger.error(StringDecoder.decode(""), e);
                ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.BANNER, e);
            }
        }
    };

}
