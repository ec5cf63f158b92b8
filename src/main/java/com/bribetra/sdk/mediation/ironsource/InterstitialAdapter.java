/*
 * Connects one IronSource interstitial to the SDK's interstitial contract. IronSourceProvider
 * creates it with an activity, setExtras parses the placement settings, and load registers the
 * IronSource callbacks, runs the provider's shared initializer and then requests an ad. Load
 * outcomes reach the load listener through errorConverter, while display events such as shown,
 * clicked, dismissed and show errors go straight to adListener. show depends on settings, so
 * setExtras has to succeed before any show.
 */
package com.bribetra.sdk.mediation.ironsource;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.InvalidValueException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.bribetra.sdk.util.ThreadUtil;
import com.bribetra.sdk.util.callback.Callback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import strings.StringDecoder;

import org.json.JSONObject;

public final class InterstitialAdapter implements AdapterContract {

    Activity activity = null;
    private IronSourceProvider provider = null;
    private AdapterSettings settings = null;
    /**
     * Built with this adapter as its context, and it holds the load listener, so ready and
     * load-failed results go through it instead of through adListener.
     */
    ErrorConverter errorConverter = new ErrorConverter(this);
    InterstitialListener2 adListener = null;

    public InterstitialAdapter(IronSourceProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void init() {
        // Runs the manifest checks against whatever activity is set at this moment, so the
        // activity has to be assigned first; createInterstitialAd already does that.
        new ReportSender(this, activity).sendReports();
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setLoadListener(AdListener2 listener) {
        this.errorConverter.listener = listener;
    }

    @Override
    public final void setDataListener(AdRequest2 adRequest2) {

    }

    @Override
    public final void setListener(InterstitialListener2 listener) {
        this.adListener = listener;
    }

    @Override
    public final void setExtras(JSONObject settings) throws CauseWrappingException {
        // Null settings are rejected with an error carrying the provider's name. Otherwise they
        // are parsed once into AdapterSettings, which later supplies show's placement and
        // getCacheSettings.
        if (settings == null) {
            throw new CauseWrappingException(this.provider.getName());
        }
        this.settings = new AdapterSettings(settings);
    }

    @Override
    public final boolean isSupported(int feature) {
        // No feature is reported as supported, whatever value is passed.
        return false;
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return this.settings;
    }

    @Override
    public final void load() throws InvalidValueException {
        // The listener is registered before initialization and loading, so the ready and
        // load-failed callbacks for this load reach it. The shared initializer sets up IronSource
        // only once and throws InvalidValueException when its flag check fails, which stops the
        // load before loadInterstitial.
        IronSource.setInterstitialListener(interstitialListener);
        this.provider.initializer.init(this.activity);
        IronSource.loadInterstitial();
    }

    @Override
    public final boolean isReady() {
        return IronSource.isInterstitialReady();
    }

    @Override
    public final void destroy() {
        // Unregisters the interstitial callbacks from IronSource and drops the activity reference.
        IronSource.removeInterstitialListener();
        this.activity = null;
    }

    @Override
    public final MediationProvider2 getProvider() {
        return this.provider;
    }

    @Override
    public final void show() {
        // Reads settings, so setExtras must have succeeded first; if settings is still null this
        // throws NullPointerException.
        IronSource.showInterstitial(this.settings.placement);
    }

    /**
     * Routes IronSource's interstitial callbacks. Ready and load-failed go through errorConverter
     * to the load listener. The rest go to adListener, which is read when each callback fires, so
     * a listener set after load still receives them.
     */
    private InterstitialListener interstitialListener = new InterstitialListener() {

        @Override
        public final void onInterstitialAdOpened() {

        }

        @Override
        public final void onInterstitialAdClosed() {
            ThreadUtil.dispatch(StringDecoder.decode(""), adListener, new Callback() {
                @Override
                public final void call(Object object) {
                    ((InterstitialListener2) object).onAdDismissed(InterstitialAdapter.this);
                }
            });
        }

        @Override
        public final void onInterstitialAdShowSucceeded() {
            ThreadUtil.dispatch(StringDecoder.decode(""), adListener, new Callback() {
                @Override
                public final void call(Object object) {
                    ((InterstitialListener2) object).onAdShown();
                }
            });
        }

        @Override
        public final void onInterstitialAdShowFailed(final IronSourceError error) {
            ThreadUtil.dispatch(StringDecoder.decode(""), adListener, new Callback() {
                @Override
                public final void call(Object object) {
                    ((InterstitialListener2) object).onAdError(InterstitialAdapter.this, errorConverter.convertError(error));
                }
            });
        }

        @Override
        public final void onInterstitialAdClicked() {
            ThreadUtil.dispatch(StringDecoder.decode(""), adListener, new Callback() {
                @Override
                public final void call(Object object) {
                    ((InterstitialListener2) object).onAdClicked(InterstitialAdapter.this);
                }
            });
        }

        @Override
        public final void onInterstitialAdReady() {
            errorConverter.notifyAvailable();
        }

        @Override
        public final void onInterstitialAdLoadFailed(IronSourceError error) {
            // The IronSource error is not passed on, so the load listener only ever sees NO_FILL.
            errorConverter.notifyUnavailable();
        }

    };

}
