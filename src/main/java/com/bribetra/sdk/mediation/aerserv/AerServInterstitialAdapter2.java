/*
 * Runs AerServ rewarded ads for the mediation layer: setExtras parses the placement, load builds
 * an AerServConfig and an AerServInterstitial, and show displays it. Every AerServ callback
 * arrives through one listener, which first offers the event to the AdEventHandler. That handler
 * also holds the load callback and the loaded flag that isReady reads. Events the handler does not
 * consume are forwarded as shown, click, reward and close notifications to the AdapterEvents
 * listener. load relies on setActivity and setExtras having been called first.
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
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.aerserv.sdk.AerServInterstitial;

import decoder.StringDecoder;

import java.util.List;

import org.json.JSONObject;

public final class AerServInterstitialAdapter2 implements InterstitialAdapter {

    /**
     * Owning provider. load reads its initialized flag, and getProvider returns it.
     */
    private AerServAdapter adapter = null;
    private Activity activity = null;

    public AerServInterstitialAdapter2(AerServAdapter adapter) {
        this.adapter = adapter;
    }

    /* *************************************************
     * ** CONFIGURATION
     * **************************************************/

    private AerServPlacementConfig placementConfig = null;
    private AerServConfig aerServConfig = null;
    private AerServInterstitial interstitial = null;
    /**
     * Built with this adapter as its ad. setLoadListener stores the load callback on it, and
     * isReady reads its loaded flag.
     */
    AdEventHandler eventHandler = new AdEventHandler(this);
    /**
     * May stay null; every forwarding branch below checks it before use.
     */
    AdapterEvents listener = null;

    /**
     * load registers this listener on the AerServConfig, so every AerServ event for this ad passes
     * through here.
     */
    private final AerServEventListener eventListener = new AerServEventListener() {

        @Override
        public void onAerServEvent(AerServEvent event,
                                   List<Object> objects) {
            try {
                // When handleEvent returns true the event counts as consumed and none of the cases
                // below run.
                if (!AerServInterstitialAdapter2.this.eventHandler.handleEvent(event, objects)) {
                    // Event types not listed here are dropped without notice.
                    switch (event) {

                        case AD_IMPRESSION:
                            if (AerServInterstitialAdapter2.this.listener != null)
                                AerServInterstitialAdapter2.this.listener.onAdShown(AerServInterstitialAdapter2.this);
                            break;

                        case AD_CLICKED:
                            if (AerServInterstitialAdapter2.this.listener != null)
                                AerServInterstitialAdapter2.this.listener
                                        .onAdClicked(AerServInterstitialAdapter2.this);
                            break;

                        case VC_REWARDED:
                            // VC_REWARDED becomes onVideoCompleted, the only notification here
                            // that carries no adapter reference.
                            if (AerServInterstitialAdapter2.this.listener != null)
                                AerServInterstitialAdapter2.this.listener.onVideoCompleted();
                            break;

                        case AD_DISMISSED:
                            if (AerServInterstitialAdapter2.this.listener != null)
                                AerServInterstitialAdapter2.this.listener
                                        .onAdClosed(AerServInterstitialAdapter2.this);
                            break;
                    }
                }
            } catch (Throwable e) {
                // Any failure while dispatching is logged and reported under the DEFAULT ad format
                // instead of propagating back into the AerServ SDK.
                Logger.error(StringDecoder.decode(""), e);
                ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.DEFAULT, e);
            }
        }
    };

    /* *************************************************
     * ** Life cycle methods
     * **************************************************/

    @Override
    public void init() {
        // The reporter gets the activity field as it is at this point, so whatever setActivity
        // stored before init, or null, is what it sees.
        TrackingReporter reporter = new TrackingReporter(this, this.activity);

        reporter.reportInitialEvents();


    }

    @Override
    public void load() {
        // If the provider's deferred SDK start has not run, the failure goes through the event
        // handler's dispatchResult rather than an exception, and no ad objects are created.
        if (!this.adapter.initialized) {
            AdError2 error = new AdError2(this, AdError2.ErrorType.INTEGRATION_ERROR,
                    StringDecoder.decode(""));
            this.eventHandler.dispatchResult(error);
            return;
        }

        // Combines the placement settings from setExtras with the REWARDED format.
        AerServConfigBuilder aerservHelper = new AerServConfigBuilder(
                this.placementConfig, AdFormat.REWARDED);


        this.aerServConfig = aerservHelper.build(this.activity);

        // The listener is set on the config before the config is handed to AerServInterstitial, so
        // events from that ad reach this adapter.
        this.aerServConfig.setEventListener(this.eventListener);

        // Load ends here with no return value; whether the ad loaded is learned only through later
        // events.
        this.interstitial = new AerServInterstitial(this.aerServConfig);

    }

    @Override
    public boolean isReady() {
        // Needs both the ad object and the handler's loaded flag. The flag is maintained by
        // AdEventHandler, not by this class.
        return this.interstitial != null && this.eventHandler.loaded;
    }

    @Override
    public void destroy() {
        // kill releases the AerServ ad. Both fields are then nulled, so isReady returns false and
        // a later load starts over.
        if (this.interstitial != null)
            this.interstitial.kill();
        this.interstitial = null;
        this.aerServConfig = null;
    }

    @Override
    public void show() {
        this.interstitial.show();
    }

    /* *************************************************
     * ** Configuration methods
     * **************************************************/

    @Override
    public boolean isSupported(int adType) {
        // Returns false for every ad type.
        return false;
    }

    @Override
    public void setExtras(JSONObject configParameters) throws FormattedException {

        // A null payload is rejected with CauseWrappingException before it reaches
        // AerServPlacementConfig.
        if (configParameters == null) {
            throw new CauseWrappingException(StringDecoder.decode(""));
        }

        // A parsing error surfaces as FormattedException, and in that case the previous
        // placementConfig is kept.
        this.placementConfig = new AerServPlacementConfig(configParameters);

    }

    @Override
    public MediationProvider2 getProvider() {
        return this.adapter;
    }

    @Override
    public AdConfig2 getCacheSettings() {
        // The placement config also serves as the cache settings, since AerServPlacementConfig
        // extends AdConfig2.
        return this.placementConfig;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setLoadListener(AdListener2 callback) {
        // Stored on the event handler rather than on this adapter.
        this.eventHandler.callback = callback;
    }

    /**
     * Ignores the callback it is given.
     */
    @Override
    public void setDataListener(AdRequest2 callback) {

    }

    @Override
    public void setEventListener(AdapterEvents listener) {
        this.listener = listener;
    }
}
