/*
 * Runs an AppLovin full-screen interstitial for the mediation layer. load needs setExtras first,
 * because it reads the zone id from the parsed extras, and it asks the AppLovin ad service for an
 * ad that the load callback stores in the ad field. show then builds a dialog on the stored
 * activity and renders that ad; display and click events go to the InterstitialListener2 and load
 * results to AdLoadNotifier. isReady only reports whether an ad is held, and destroy dismisses any
 * dialog and drops the ad.
 */
package com.bribetra.sdk.mediation.applovin;

import android.app.Activity;

import com.bribetra.sdk.error.AdException;
import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.bribetra.sdk.util.SdkUtils2;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

import strings.StringDecoder;

import org.json.JSONObject;

public final class InterstitialAd2 implements AdapterContract {

    Activity activity;
    private AppLovinAdapter adapter = null;
    /**
     * Set by a successful load and cleared by a failed load or by destroy; showing does not clear
     * it, so isReady stays true after a show until destroy or a failed reload.
     */
    AppLovinAd ad;
    private AppLovinInterstitialAdDialog dialog;
    InterstitialListener2 listener;
    private ZoneConfig adData = null;
    /**
     * This interstitial is recorded as the source of load errors.
     */
    AdLoadNotifier notifier = new AdLoadNotifier(this);

    public InterstitialAd2(AppLovinAdapter appLovinAdapter) {
        this.adapter = appLovinAdapter;
    }

    private final AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            InterstitialAd2.this.ad = appLovinAd;
            InterstitialAd2.this.notifier.notifyLoaded();
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            // A failed reload drops the ad loaded earlier, so isReady turns false.
            InterstitialAd2.this.ad = null;
            InterstitialAd2.this.notifier.notifyFailed(errorCode);
        }
    };

    private final AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            if (InterstitialAd2.this.listener != null) {
                InterstitialAd2.this.listener.onAdShown();
            }
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            if (InterstitialAd2.this.listener != null) {
                InterstitialAd2.this.listener.onAdDismissed(InterstitialAd2.this);
            }
        }
    };

    private final AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            if (InterstitialAd2.this.listener != null) {
                InterstitialAd2.this.listener.onAdClicked(InterstitialAd2.this);
            }
        }
    };

    @Override
    public void setLoadListener(AdListener2 listener) {
        this.notifier.listener = listener;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setListener(InterstitialListener2 interstitialListener) {
        this.listener = interstitialListener;
    }

    @Override
    public void setExtras(JSONObject config) throws FormattedException {
        if (config == null) {
            throw new CauseWrappingException(this.adapter.getName());
        }
        adData = new ZoneConfig(config);
    }

    @Override
    public boolean isReady() {
        return this.ad != null;

    }

    @Override
    public boolean isSupported(int flag) {
        return false;
    }

    @Override
    public void init() {
        // Runs the Preloader manifest checks with this ad's provider name and the stored activity.
        new Preloader(this, this.activity).preload();
    }

    @Override
    public void load() {
        if (this.adapter.sdk.getAdService() == null) {
            // AdException goes through sneakyThrow, so a checked exception can leave load()
            // although load declares none.
            throw sneakyThrow(new AdException(StringDecoder.decode("")));
        }

        // An empty zone id requests any ad of interstitial size; otherwise the ad is requested for
        // that zone.
        if (SdkUtils2.isEmpty(this.adData.zoneId)) {
            this.adapter.sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, this.loadListener);
        } else {
            this.adapter.sdk.getAdService().loadNextAdForZoneId(this.adData.zoneId, this.loadListener);
        }
    }

    @Override
    public void setDataListener(AdRequest2 event) {

    }

    @Override
    public void show() {
        AppLovinConfig config = this.adapter.config;

        // The network-level mute flag is written to the SDK settings on every show, just before
        // the dialog is created.
        this.adapter.sdk.getSettings().setMuted(config.muted);

        // A new dialog is made for each show on the activity given through createInterstitialAd or
        // setActivity; listeners are attached before showAndRender so the display callbacks reach
        // them.
        this.dialog = AppLovinInterstitialAd.create(this.adapter.sdk, activity);

        this.dialog.setAdDisplayListener(this.displayListener);
        this.dialog.setAdClickListener(this.clickListener);
        this.dialog.showAndRender(ad);
    }

    @Override
    public void destroy() {
        if (this.dialog != null) {
            // Closes an open dialog; ad and dialog are then cleared so isReady is false.
            this.dialog.dismiss();
        }
        this.ad = null;
        this.dialog = null;
    }

    @Override
    public AdConfig2 getCacheSettings() {
        return this.adData;
    }

    @Override
    public MediationProvider2 getProvider() {
        return this.adapter;
    }

    // rethrows the exception without declaring it on load()
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site and the cast is erased, so the
        // original exception propagates unchanged; the RuntimeException return type only lets
        // callers write throw.
        throw (T) thrown;
    }
}
