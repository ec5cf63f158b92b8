/*
 * Wraps the MoPub SDK so each ad format is created, given the shared request parameters and put in
 * an AdLoadQueue keyed by ad unit id, instead of being loaded at once. The first create or load
 * call starts SDK initialization, and only once. When initialization finishes, the listener marks
 * the queue ready and flushes it, and the stored load callbacks then run. Callers therefore get an
 * ad object back before it has started loading. cancelAd passes the same ad unit id to the queue
 * to cancel a pending request.
 */
package com.bribetra.sdk.mediation.mopub;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.AdLoadQueue;
import com.bribetra.sdk.util.callback.Callback;
import com.bribetra.sdk.util.callback.LoadWithParamsCallback;
import com.mopub.common.ExternalViewabilitySessionManager;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;

import strings.StringDecoder;

import java.util.EnumSet;

/*
Gère l'instanciation et le chargement d'ad via mopub
- gère l'attachement de ses paramètres
- gère l'initialisation du SDK mopub
 */
public final class MoPubAdLoader {

    /**
     * Network settings. Only disableViewability is read from it, and only during the first
     * initialization.
     */
    private MoPubConfig config = null;
    /**
     * This is the same object the provider holds, so changes the provider makes to it are seen by
     * each later toQueryString call.
     */
    private MopubRequestParams settings = null;

    /* boolean pour différer l'initialisation */
    private boolean initialized = false;

    public MoPubAdLoader(MoPubConfig config, MopubRequestParams settings) {
        this.config = config;
        this.settings = settings;
    }

    /* on initialise si besoin le sdk */
    private synchronized void initSdk(Context context, String adUnitId) {
        // The flag is set before initializeSdk is called, so later calls skip initialization even
        // while it is still running. The method is synchronized, so two formats created at the
        // same moment cannot both start it.
        if (!this.initialized) {
            this.initialized = true;

            // Checked only on the first call, so changing the config afterwards has no effect
            // here.
            if (this.config.disableViewability) {
                MoPub.disableViewability(ExternalViewabilitySessionManager.ViewabilityVendor.ALL);
            }

            // The ad unit id of whichever request arrives first is the one used to build the SDK
            // configuration.
            SdkConfiguration sdkConfig = new SdkConfiguration.Builder(adUnitId)
                    .build();
            // Initialization finishes asynchronously through initListener, which releases the
            // queued requests.
            MoPub.initializeSdk(context, sdkConfig, this.initListener);
        }
    }

    /* création d'un interstitiel mopub */
    public synchronized MoPubInterstitial createInterstitial(
            Activity activity, String adUnitId, MoPubInterstitial.InterstitialAdListener listener) {

        // This only starts initialization. The call to load() is deferred to the queue below.
        this.initSdk(activity, adUnitId);

        MoPubInterstitial interstitial = new MoPubInterstitial(
                activity, adUnitId
        );

        interstitial.setInterstitialAdListener(listener);
        // Keywords come from a decoded constant, while user-data keywords are rebuilt from the
        // settings on every call.
        interstitial.setKeywords(StringDecoder.decode(""));
        interstitial.setUserDataKeywords(this.settings.toQueryString());

        // The callback receives the same interstitial that was stored with the request and casts
        // it back before loading.
        this.requestQueue.add(adUnitId,
                interstitial, new Callback() {
                    @Override
                    public void call(Object p) {
                        ((MoPubInterstitial) p).load();
                    }
                }
        );

        return interstitial;
    }

    /* création d'une bannière mopub */
    public synchronized MoPubView createBanner(
            Context context, String adUnitId, ViewGroup.LayoutParams layoutParams,
            MoPubView.BannerAdListener listener) {

        this.initSdk(context, adUnitId);

        MoPubView mpView = new MoPubView(context);
        mpView.setAdUnitId(adUnitId);
        // Auto-refresh is turned off, so the banner loads only when the queue runs its callback.
        mpView.setAutorefreshEnabled(false);
        mpView.setBannerAdListener(listener);
        mpView.setLayoutParams(layoutParams);
        mpView.setKeywords(StringDecoder.decode(""));
        mpView.setUserDataKeywords(this.settings.toQueryString());

        // The view is queued under its ad unit id, and loadAd is called on it only once the queue
        // is flushed.
        this.requestQueue.add(adUnitId, mpView, new Callback() {
            @Override
            public void call(Object p) {
                ((MoPubView) p).loadAd();
            }
        });

        return mpView;
    }

    /* création d'une native mopub */
    public synchronized MoPubNative createNative(
            Context context, String adUnitId, MoPubNative.MoPubNativeNetworkListener listener) {

        this.initSdk(context, adUnitId);

        MoPubNative native_ = new MoPubNative(
                context, adUnitId, listener
        );

        // on crée le renderer
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.STAR_RATING
        );
        // Registered before the request, so loaded ads arrive as static native ads, which
        // MoPubNativeAdLoader casts to StaticNativeAd.
        MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(null);
        native_.registerAdRenderer(adRenderer);

        // on crée nos params de requête
        RequestParameters requestParameters = new RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .keywords(StringDecoder.decode(""))
                .userDataKeywords(this.settings.toQueryString())
                .build();

        // The request parameters are stored alongside the native object and come back as the
        // second argument when the queue runs the callback.
        this.requestQueue.add(adUnitId,
                native_, requestParameters, new LoadWithParamsCallback() {

                    @Override
                    public void load(Object a1, Object a2) {

                        ((MoPubNative) a1).makeRequest(
                                (RequestParameters) a2
                        );
                    }
                }
        );

        return native_;
    }

    /* chargement d'une vidéo récompense mopub */
    public synchronized void loadRewardedVideo(
            Activity activity, String adUnitId,
            MoPubRewardedVideoListener listener, RewardedListenerRegistry listenerRegistry) {

        this.initSdk(activity, adUnitId);

        /* on attache le listener */
        listenerRegistry.listeners.put(adUnitId, listener);

        /* on calcule les paramètres de requête */
        MoPubRewardedVideoManager.RequestParameters requestParams =
                new MoPubRewardedVideoManager.RequestParameters(
                        StringDecoder.decode(""), this.settings.toQueryString()
                );

        // Rewarded video works through static manager state. The current activity and the
        // registry, whose listeners map was just filled for this ad unit, are therefore set again
        // on every load.
        MoPubRewardedVideoManager.updateActivity(activity);
        MoPubRewardedVideoManager.setVideoListener(listenerRegistry);

        /* on fera la requête au moment où sdk initialisé */
        this.requestQueue.add(adUnitId, adUnitId,
                requestParams, new LoadWithParamsCallback() {

                    @Override
                    public void load(Object a1, Object a2) {

                        // Here the queued object is the ad unit id itself, because rewarded loads
                        // go through the static manager rather than an instance.
                        MoPubRewardedVideoManager.loadVideo(
                                (String) a1, (MoPubRewardedVideoManager.RequestParameters) a2
                        );
                    }
                }
        );
    }

    /* annule une requête existante */
    public synchronized void cancelAd(String adUnitId) {

        // Keyed by ad unit id, so it targets whatever request was queued under that id.
        this.requestQueue.cancel(adUnitId);
    }

    /* listener d'init du sdk */
    private final SdkInitializationListener initListener = new SdkInitializationListener() {
        @Override
        public void onInitializationFinished() {
            // Any exception is logged and reported rather than thrown back into the SDK callback.
            try {
                /* SDK initialisé, on peut déclencher les requêtes */
                AdLoadQueue queue = requestQueue;
                // The ready check means a repeated initialization callback flushes the queue at
                // most once.
                if (!queue.ready) {
                    queue.ready = true;
                    if (queue.ready) {
                        queue.flush();
                    }
                }

            } catch (Throwable t) {
                Logger.error(StringDecoder.decode(""), t);
                ErrorReportingHelper.report(StringDecoder.decode(""), t);
            }
        }
    };

    /**
     * Both this field and initListener are instance initializers. The listener reads requestQueue
     * only when it is called, and by then construction has finished.
     */
    AdLoadQueue requestQueue = new AdLoadQueue();
}
