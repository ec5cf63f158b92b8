/*
 * Wraps an AerServ interstitial as an AdapterContract. load checks that the provider is
 * initialized, builds an interstitial config from the stored settings and the activity, attaches
 * the event listener and creates the interstitial from that config. Load success and failure pass
 * through the shared AdEventHandler. Dismiss, click and impression events go on to the
 * interstitial listener. init runs the manifest checks in TrackingReporter with the activity set
 * at that moment.
 */
package com.bribetra.sdk.mediation.aerserv;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.aerserv.sdk.AerServInterstitial;

import decoder.StringDecoder;

import java.util.List;

import org.json.JSONObject;

public final class AerServInterstitialAdapter implements AdapterContract {

    private AerServAdapter mediationConfig = null;
    private Activity activity = null;
    private AerServPlacementConfig settings = null;
    /**
     * Holds the interstitial's config despite its name; destroy clears it.
     */
    private AerServConfig bannerConfig = null;
    private AerServInterstitial interstitial = null;
    AdEventHandler eventHandler = new AdEventHandler(this);
    InterstitialListener2 listener = null;

    public AerServInterstitialAdapter(AerServAdapter mediationConfig) {
        this.mediationConfig = mediationConfig;
    }

    @Override
    public void init() {
        // Reads the activity field at call time, so the checks see only an activity given to
        // setActivity before init.
        new TrackingReporter(this, this.activity).reportInitialEvents();
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setLoadListener(AdListener2 callback) {
        this.eventHandler.callback = callback;
    }

    @Override
    public void setDataListener(AdRequest2 adRequest) {
    }

    @Override
    public void setListener(InterstitialListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void setExtras(JSONObject settings) throws FormattedException {
        if (settings == null) {
            throw new CauseWrappingException(StringDecoder.decode(""));
        }

        this.settings = new AerServPlacementConfig(settings);
    }

    @Override
    public boolean isSupported(int adTypeId) {
        return false;
    }

    @Override
    public AdConfig2 getCacheSettings() {
        return this.settings;
    }

    @Override
    public void load() {
        // Unlike the banner, only initialization is checked here; the activity field goes to the
        // builder as it is.
        if (!this.mediationConfig.initialized) {
            AdError2 adError = new AdError2(this, AdError2.ErrorType.INTEGRATION_ERROR, StringDecoder.decode(""));
            this.eventHandler.dispatchResult(adError);
            return;
        }

        // Instantiate the configuration object
        this.bannerConfig = new AerServConfigBuilder(this.settings, AdFormat.INTERSTITIAL).build(this.activity);

        // Attached before the interstitial is built from this config, so its events reach this
        // adapter.
        this.bannerConfig.setEventListener(this.eventListener);

        // Instantiate interstitial
        this.interstitial = new AerServInterstitial(this.bannerConfig);
    }

    @Override
    public boolean isReady() {
        // True only after load has built the interstitial and the handler has seen PRELOAD_READY.
        return this.interstitial != null && this.eventHandler.loaded;
    }

    @Override
    public void destroy() {
        if (this.interstitial != null) {
            this.interstitial.kill();
        }
        // Cleared even when nothing was loaded, so isReady returns false afterward.
        this.interstitial = null;
        this.bannerConfig = null;
    }

    @Override
    public MediationProvider2 getProvider() {
        return this.mediationConfig;
    }

    @Override
    public void show() {
        // Relies on an earlier load to have built the interstitial; isReady tells whether it has
        // also preloaded.
        this.interstitial.show();
    }

    private final AerServEventListener eventListener = new AerServEventListener() {
        @Override
        public void onAerServEvent(AerServEvent event, List< Object> eventGroupList) {
            try {
                if (eventHandler.handleEvent(event, eventGroupList)) {
                    return;
                }

                // AD_IMPRESSION maps to onAdShown, which takes no adapter argument, unlike dismiss
                // and click.
                switch (event) {
                    case AD_DISMISSED:
                        if (listener != null) {
                            listener.onAdDismissed(AerServInterstitialAdapter.this);
                        }
                        break;
                    case AD_CLICKED:
                        if (listener != null) {
                            listener.onAdClicked(AerServInterstitialAdapter.this);
                        }
                        break;
                    case AD_IMPRESSION:
                        if (listener != null) {
                            listener.onAdShown();
                        }
                        break;

                }
            } catch (Throwable e) {
                // Any throwable from the handling is logged and reported under the interstitial
                // format instead of reaching the SDK.
                Logger.error(StringDecoder.decode(""), e);
                ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.INTERSTITIAL, e);
            }
        }
    };

}
