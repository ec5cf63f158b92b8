/*
 * Interstitial adapter that loads an ad described by a WebConfig through AdLoader and shows it by
 * starting the activity built by BrowserIntentBuilder. setExtras must run before load, isReady,
 * show or getCacheSettings, because it creates ad and adLoader. setActivity must come before show
 * and init. load registers the ad with the shared FileCacheManager so that cleanup keeps its
 * files, then loads on a new thread; loader callbacks go to the data listener and to AdNotifier.
 * destroy unregisters the ad and schedules cleanup, and events from the activity are forwarded to
 * the AdapterEvents listener.
 */
package com.bribetra.sdk.mediation.adapter;

import android.app.Activity;
import android.content.Intent;

import com.bribetra.sdk.BribeTraActivity;
import com.bribetra.sdk.data.WebConfig;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.manager.ads.loader.AdLoader;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.intent.BrowserIntentBuilder;

import decoder.StringDecoder;

import org.json.JSONObject;

/**
 * Adaptateur de médiation affichant les publicités via BribeTraActivity.
 */
public final class InHouseAdapter implements InterstitialAdapter {

    private MediationProvider config = null;
    Activity activity = null;
    WebConfig ad = null;
    AdLoader adLoader = null;
    /**
     * Shared singleton, so registrations from every adapter are checked by the same
     * single-threaded cleaner.
     */
    private FileCacheManager cache = FileCacheManager.getInstance();
    /**
     * The notifier holds this adapter as the source of load errors; its listener is set through
     * setLoadListener.
     */
    AdNotifier notifier = new AdNotifier(this);
    AdRequest2 listener = null;
    AdapterEvents eventListener = null;

    /**
     * Construire une nouvelle instance de l'adaptateur pour le médiateur spécifié.
     * @param config est la configuration liée à ce médiateur.
     */
    public InHouseAdapter(MediationProvider config) {
        this.config = config;
    }

    /**
     * Uses the current activity field, which is null unless setActivity was called first.
     */
    @Override
    public final void init() {
        (new AdTracker(this, this.activity)).sendEvents();
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setLoadListener(AdListener2 listener) {
        // Stored in the notifier rather than here, so loader results reach it through notifyLoaded
        // and notifyFailed.
        this.notifier.listener = listener;
    }

    @Override
    public final void setDataListener(AdRequest2 listener) {
        this.listener = listener;
    }

    @Override
    public final void setEventListener(AdapterEvents eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public final void setExtras(JSONObject jsonObject) throws FormattedException {
        // Null extras are rejected with an exception that carries the provider name.
        if (jsonObject == null) {
            throw new CauseWrappingException(this.config.getName());
        } else {
            // Each call replaces the ad settings and creates a fresh loader.
            this.ad = new WebConfig(jsonObject);
            this.adLoader = new AdLoader();
        }

    }

    @Override
    public final boolean isSupported(int containerId) {
        // Every container id is accepted.
        return true;
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return this.ad;
    }

    @Override
    public final void load() {
        // Registered before loading so that a concurrent cleanup keeps cache files whose name,
        // after its first 8 characters, starts with this ad's networkId.
        this.cache.addListener(this.ad);
        // The callback is set before the thread starts, so no result can arrive before it is in
        // place.
        this.adLoader.setCallback(this.adLoaderListener);
        (new Object[1])[0] = this.ad.networkId;

        // Loading runs on its own thread so the caller is not blocked; a Throwable from load is
        // only reported and logged, and the load listener is not told about it.
        try {
            (new Thread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        InHouseAdapter.this.adLoader.load(InHouseAdapter.this.ad);
                    } catch (Throwable e) {
                        ErrorReportingHelper.report(StringDecoder.decode(""), InHouseAdapter.this.ad, e);
                        Logger.error(StringDecoder.decode(""), e);
                    }

                }
            })).start();
        } catch (InternalError e) {
        }

    }

    @Override
    public final boolean isReady() {
        // Requires setExtras to have run and destroy not to have run yet, since adLoader is null
        // otherwise.
        return this.adLoader.isLoaded(this.ad);
    }

    @Override
    public final void destroy() {
        if (this.adLoader != null) {
            // Clearing the callback first keeps late loader results from reaching the listeners
            // after destroy.
            this.adLoader.setCallback((AdLoader.Callback) null);
        }

        this.adLoader = null;
        // Unregistering before cleanup makes this ad's files eligible for deletion in the pass
        // scheduled on the next line.
        this.cache.removeListener(this.ad);
        this.cache.cleanStaleFiles();
    }

    @Override
    public final MediationProvider2 getProvider() {
        return this.config;
    }

    @Override
    public final void show() {
        // Registered before the activity starts so that its click, hide and error events reach
        // this adapter.
        BribeTraActivity.setEventListener(this.activityEventListener);
        BrowserIntentBuilder intentBuilder = new BrowserIntentBuilder(this.activity);
        intentBuilder.settings = this.ad;
        intentBuilder.options = AdFormat.INTERSTITIAL;
        Intent intent = intentBuilder.buildIntent();
        this.activity.startActivity(intent);
        // onAdShown fires as soon as startActivity returns, not when the ad becomes visible.
        if (this.eventListener != null) {
            this.eventListener.onAdShown(this);
        }

    }

    private final AdLoader.Callback adLoaderListener = new AdLoader.Callback() {
        @Override
        public final void onAdInfo() {
            if (InHouseAdapter.this.listener != null) {
                // Hands the ad's JSON form to the data listener, if one is set.
                InHouseAdapter.this.listener.onDataProvided(InHouseAdapter.this, InHouseAdapter.this.ad.toJsonObject());
            }

        }

        @Override
        public final void onError(Exception e) {
            // The notifier turns the exception into a LOAD_ERROR AdError2 carrying its
            // description.
            InHouseAdapter.this.notifier.notifyFailed(e);
        }

        @Override
        public final void onLoaded() {
            InHouseAdapter.this.notifier.notifyLoaded();
        }
    };
    private BribeTraActivity.EventListener activityEventListener = new BribeTraActivity.EventListener() {

        @Override
        public final void onAdClicked() {
            if (InHouseAdapter.this.eventListener != null) {
                InHouseAdapter.this.eventListener.onAdClicked(InHouseAdapter.this);
            }

        }

        @Override
        public final void onAdHidden() {
            if (InHouseAdapter.this.eventListener != null) {
                // Whenever a listener is set, hiding the ad always reports a completed video
                // before the close.
                InHouseAdapter.this.eventListener.onVideoCompleted();
                InHouseAdapter.this.eventListener.onAdClosed(InHouseAdapter.this);
            }

        }

        @Override
        public final void onError() {
            if (InHouseAdapter.this.eventListener != null) {
                // Errors from the showing activity are also typed LOAD_ERROR, and they carry no
                // description.
                AdError2 adError = new AdError2(InHouseAdapter.this, AdError2.ErrorType.LOAD_ERROR);
                InHouseAdapter.this.eventListener.onError(InHouseAdapter.this, adError);
            }

        }
    };

}
