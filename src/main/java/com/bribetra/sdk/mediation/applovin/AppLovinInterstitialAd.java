/*
 * Wraps an AppLovin incentivized interstitial as a rewarded InterstitialAdapter for the mediation
 * layer. The caller supplies the activity and zone settings, then calls load. load creates the
 * AppLovin ad, either for the configured zone or with no zone, and preloads it. Load results go
 * through loadListener to AdLoadNotifier, which holds the load listener. show passes the activity
 * and three AppLovin listeners to the ad, and these forward verified rewards, display, hide and
 * click events to the AdapterEvents listener whenever one is set. destroy dismisses the ad and
 * drops it, so isReady turns false afterwards.
 */
package com.bribetra.sdk.mediation.applovin;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.util.SdkUtils2;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * Représente une instance d'interstitiel récompensé AppLovin
 */
public final class AppLovinInterstitialAd implements InterstitialAdapter {

    private AppLovinAdapter provider = null;
    Activity activity = null;
    /**
     * Zone settings parsed in setExtras. load reads zoneId from this field, so setExtras must run
     * before load, or the dereference fails on null.
     */
    private ZoneConfig adSettings = null;
    /**
     * Rebuilt on every load. It is null before the first load and after destroy, and isReady
     * checks for that.
     */
    private AppLovinIncentivizedInterstitial incentivizedAd = null;
    // Relaie les événements de chargement
    AdLoadNotifier loadHandler = new AdLoadNotifier(this);
    /**
     * Receives show-time events. It may stay null, and every forwarding callback below checks for
     * that before calling it.
     */
    AdapterEvents listener = null;

    /**
     * Constructeur
     *
     * @param provider le provider associé
     */
    public AppLovinInterstitialAd(
            AppLovinAdapter provider
    ) {
        this.provider = provider;
    }

    @Override
    public final void init() {
        // Reads the activity at call time, so the Preloader gets whatever setActivity stored
        // before this call, or null if setActivity has not run yet.
        Preloader t = new Preloader(this, this.activity);
        t.preload();
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setLoadListener(AdListener2 adListener) {
        // The load listener is stored on the notifier, because the AppLovin load callbacks reach
        // it through loadHandler.
        this.loadHandler.listener = adListener;
    }

    @Override
    public final void setDataListener(AdRequest2 params) {

    }

    @Override
    public final void setEventListener(AdapterEvents interstitialListener) {
        this.listener = interstitialListener;
    }

    @Override
    public final void setExtras(JSONObject configuration) throws FormattedException {
        // A null configuration is rejected with the provider's name, so adSettings is never
        // replaced by an empty value.
        if (configuration == null) throw new CauseWrappingException(this.provider.getName());
        this.adSettings = new ZoneConfig(configuration);
    }

    @Override
    public final boolean isSupported(int optimizerRetryCount) {
        return false;
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return this.adSettings;
    }

    @Override
    public final void load() {
        // Clears the mute flag on the provider's SDK settings before every load.
        this.provider.sdk.getSettings().setMuted(false);
        // When SdkUtils2.isEmpty reports the zone id as empty, the ad is created without a zone.
        // Otherwise it is tied to that zone through the two-argument create.
        if (SdkUtils2.isEmpty(this.adSettings.zoneId)) {
            this.incentivizedAd =
                    AppLovinIncentivizedInterstitial.create(this.provider.sdk);
        } else {
            this.incentivizedAd =
                    AppLovinIncentivizedInterstitial.create(this.adSettings.zoneId, this.provider.sdk);
        }
        // The outcome arrives asynchronously through loadListener, which reports to loadHandler.
        this.incentivizedAd.preload(this.loadListener);
    }

    @Override
    public final boolean isReady() {
        // False both before the first load and after destroy, because the null check
        // short-circuits before AppLovin is asked.
        Boolean res =
                (this.incentivizedAd != null) && this.incentivizedAd.isAdReadyToDisplay();
        return res;
    }

    @Override
    public final void destroy() {
        // Dismisses the current ad, then drops the reference so that isReady returns false and a
        // later load starts with a new object.
        if (this.incentivizedAd != null) this.incentivizedAd.dismiss();
        this.incentivizedAd = null;
    }

    @Override
    public final MediationProvider2 getProvider() {
        return this.provider;
    }

    @Override
    public final void show() {
        // Assumes load has already run, because incentivizedAd is used here without a null check.
        this.incentivizedAd.show(this.activity, this.rewardListener, null, this.displayListener, this.clickListener);
    }

    // Handler chargé d'interagir avec le loader AppLovin
    private AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {
        public final void adReceived(AppLovinAd ad) {
            // The received ad object is not stored. Success is passed on with no payload.
            AppLovinInterstitialAd.this.loadHandler.notifyLoaded();
        }

        public final void failedToReceiveAd(int errorCode) {
            // AppLovin's numeric error code goes to the notifier unchanged.
            AppLovinInterstitialAd.this.loadHandler.notifyFailed(errorCode);
        }
    };

    // Handler chargé de reporter la récompense
    private AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {

        // Declined, over-quota, rejected and failed-validation callbacks are all ignored, so only
        // a verified reward reaches the listener.
        public final void userDeclinedToViewAd(AppLovinAd ad) {
            // do nothing
        }

        public final void userOverQuota(AppLovinAd ad, Map response) {
            // do nothing
        }

        public final void userRewardRejected(AppLovinAd ad, Map response) {
            // do nothing
        }

        public final void userRewardVerified(AppLovinAd ad, Map response) {
            if (AppLovinInterstitialAd.this.listener != null) {
                // A verified reward is reported as a completed video. The reward response map is
                // not passed on.
                AppLovinInterstitialAd.this.listener.onVideoCompleted();
            }
        }

        public final void validationRequestFailed(AppLovinAd ad, int errorCode) {
            // do nothing
        }

    };

    private AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {

        public final void adDisplayed(AppLovinAd ad) {
            if (AppLovinInterstitialAd.this.listener != null) {
                // Display and hide map to onAdShown and onAdClosed. Each call carries this
                // adapter, so the listener can tell which ad fired.
                AppLovinInterstitialAd.this.listener.onAdShown(AppLovinInterstitialAd.this);
            }
        }

        public final void adHidden(AppLovinAd ad) {
            if (AppLovinInterstitialAd.this.listener != null) {
                AppLovinInterstitialAd.this.listener.onAdClosed(AppLovinInterstitialAd.this);
            }
        }
    };

    private AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {

        public final void adClicked(AppLovinAd ad) {
            if (AppLovinInterstitialAd.this.listener != null) {
                // Clicks are forwarded with this adapter as the source.
                AppLovinInterstitialAd.this.listener.onAdClicked(AppLovinInterstitialAd.this);
            }
        }

    };

}
