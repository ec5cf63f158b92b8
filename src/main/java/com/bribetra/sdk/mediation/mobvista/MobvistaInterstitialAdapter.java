/*
 * Wraps the Mobvista interstitial handler behind the mediation AdapterContract. The provider
 * creates it with an activity, then the caller supplies listeners, calls setExtras to build the
 * config, and calls load to create a handler for the config's unit id and start a preload. Load
 * and show outcomes come back through one Mobvista listener, which sets the loaded flag and
 * forwards each event to the load listener or the interstitial listener, only when that listener
 * is set. isReady needs both a handler and a successful load.
 */
package com.bribetra.sdk.mediation.mobvista;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.bribetra.sdk.util.manifest.ManifestChecker;
import com.mobvista.msdk.out.InterstitialListener;
import com.mobvista.msdk.out.MVInterstitialHandler;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class MobvistaInterstitialAdapter implements AdapterContract {
    private MobvistaProvider provider;
    Activity activity;
    /**
     * Set only by the load-success callback and cleared only by destroy.
     */
    boolean loaded = false;
    private MobvistaAdConfig config = null;
    private MVInterstitialHandler interstitialHandler;
    AdListener2 loadListener = null;
    InterstitialListener2 listener = null;

    public MobvistaInterstitialAdapter(MobvistaProvider mobvistaProvider) {
        this.provider = mobvistaProvider;
    }

    @Override
    public final void setActivity(Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void setDataListener(AdRequest2 adRequest2) {
    }

    @Override
    public final void setLoadListener(AdListener2 adListener2) {
        this.loadListener = adListener2;
    }

    @Override
    public final void setListener(InterstitialListener2 interstitialListener2) {
        this.listener = interstitialListener2;
    }

    @Override
    public final void init() {
        // Uses the activity set by the provider or by setActivity. One activity declaration with
        // the attribute pair in the map and two permissions are checked, and throwIfIssues is
        // called only after all of them.
        ManifestChecker manifestChecker = new ManifestChecker(this.provider.getName(), this.activity);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        manifestChecker.checkActivity(StringDecoder.decode(""), hashMap);
        manifestChecker.checkPermission(StringDecoder.decode(""));
        manifestChecker.checkPermission(StringDecoder.decode(""));
        manifestChecker.throwIfIssues();
    }

    @Override
    public final void setExtras(JSONObject jSONObject) throws FormattedException {
        // A null object has no config to parse, so it is rejected with an exception carrying the
        // provider name; a non-null object missing a key fails inside MobvistaAdConfig instead.
        if (jSONObject != null) {
            this.config = new MobvistaAdConfig(jSONObject);
            return;
        }
        throw new CauseWrappingException(this.provider.getName());
    }

    @Override
    public final boolean isSupported(int i) {
        return false;
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return this.config;
    }

    @Override
    public final void load() {
        // Requires setExtras to have run, since config is dereferenced here, and an activity for
        // the application context. Each call builds a fresh handler whose map holds the unit id
        // under one decoded key.
        HashMap hashMap = new HashMap();
        hashMap.put(StringDecoder.decode(""), this.config.unitId);
        this.interstitialHandler = new MVInterstitialHandler(this.activity.getApplicationContext(), hashMap);
        // The listener is attached before preload, so the handler reports this load's outcome
        // through it.
        this.interstitialHandler.setInterstitialListener(this.interstitialListener);
        this.interstitialHandler.preload();
    }

    @Override
    public final void show() {
        // Check isReady first: the handler is null before any load and after destroy.
        this.interstitialHandler.show();
    }

    @Override
    public final boolean isReady() {
        return this.interstitialHandler != null && this.loaded;
    }

    @Override
    public final void destroy() {
        // Dropping both the handler and the flag keeps isReady false until a new load succeeds.
        this.interstitialHandler = null;
        this.loaded = false;
    }

    @Override
    public final MediationProvider2 getProvider() {
        return this.provider;
    }

    /**
     * One instance serves every handler this adapter creates. It reads the adapter's listener
     * fields when each callback fires, so listeners set after load still receive events.
     */
    private final InterstitialListener interstitialListener = new InterstitialListener() {

        @Override
        public final void onInterstitialLoadSuccess() {
            MobvistaInterstitialAdapter.this.loaded = true;
            if (MobvistaInterstitialAdapter.this.loadListener != null) {
                MobvistaInterstitialAdapter.this.loadListener.onAdLoaded();
            }
        }

        @Override
        public final void onInterstitialLoadFail(String str) {
            // Mobvista reports a failure only as a message string, so the error is typed UNKNOWN
            // and carries that text.
            AdError2 adError2 = new AdError2(MobvistaInterstitialAdapter.this, AdError2.ErrorType.UNKNOWN, str);
            if (MobvistaInterstitialAdapter.this.loadListener != null) {
                MobvistaInterstitialAdapter.this.loadListener.onAdLoadFailed(adError2);
            }
        }

        @Override
        public final void onInterstitialShowSuccess() {
            if (MobvistaInterstitialAdapter.this.listener != null) {
                MobvistaInterstitialAdapter.this.listener.onAdShown();
            }
        }

        @Override
        public final void onInterstitialShowFail(String str) {
            // Show failures go to the interstitial listener, not the load listener, and loaded is
            // left unchanged.
            AdError2 adError2 = new AdError2(MobvistaInterstitialAdapter.this, AdError2.ErrorType.UNKNOWN, str);
            if (MobvistaInterstitialAdapter.this.listener != null) {
                MobvistaInterstitialAdapter.this.listener.onAdError(MobvistaInterstitialAdapter.this, adError2);
            }
        }

        @Override
        public final void onInterstitialClosed() {
            if (MobvistaInterstitialAdapter.this.listener != null) {
                MobvistaInterstitialAdapter.this.listener.onAdDismissed(MobvistaInterstitialAdapter.this);
            }
        }

        @Override
        public final void onInterstitialAdClick() {
            if (MobvistaInterstitialAdapter.this.listener != null) {
                MobvistaInterstitialAdapter.this.listener.onAdClicked(MobvistaInterstitialAdapter.this);
            }
        }
    };
}
