/*
 * Interstitial adapter around InMobiInterstitial: setExtras parses the placement configuration,
 * init checks the manifest declarations the network needs, load creates an interstitial bound to
 * the activity and placement, and show displays it. An inner SDK listener sends load results
 * through an AdLoadNotifier, which maps status codes to mediation error types. Display, dismissal
 * and clicks go to the interstitial listener. The activity must be set, by the provider or through
 * setActivity, before init or load, and setExtras must come before load.
 */
package com.bribetra.sdk.mediation.inmobi;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.bribetra.sdk.util.manifest.ManifestChecker;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import decoder.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class InMobiInterstitialAdapter implements AdapterContract {

    private InMobiAdProvider network;
    /**
     * Package-visible so the provider can assign it while creating the adapter.
     */
    Activity activity = null;
    private PlacementConfig params = null;
    private InMobiInterstitial interstitial = null;
    /**
     * The notifier carries this adapter so that load failure errors name it as their source.
     */
    AdLoadNotifier loader = new AdLoadNotifier(this);
    InterstitialListener2 callback = null;

    public InMobiInterstitialAdapter(InMobiAdProvider network) {
        this.network = network;
    }

    @Override
    public final void setExtras(JSONObject config) throws FormattedException {
        if (config == null) {
            throw new CauseWrappingException(this.network.getName());
        }
        this.params = new PlacementConfig(config);
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return this.params;
    }

    @Override
    public final void load() {
        // Each load makes a new interstitial that replaces any earlier one; the SDK listener is
        // passed at construction so load results arrive through it.
        this.interstitial = new InMobiInterstitial(this.activity, this.params.placementId, this.adListener);
        this.interstitial.load();
    }

    @Override
    public final boolean isReady() {
        // Readiness comes from the SDK object itself, so no loaded flag is kept here.
        return this.interstitial != null && this.interstitial.isReady();
    }

    @Override
    public final void destroy() {
        // Clearing the reference makes isReady return false until the next load.
        this.interstitial = null;
    }

    @Override
    public final MediationProvider2 getProvider() {
        return this.network;
    }

    @Override
    public final void show() {
        // Call only after isReady returns true; this shows the interstitial created by the most
        // recent load.
        this.interstitial.show();
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setListener(InterstitialListener2 listener) {
        this.callback = listener;
    }

    @Override
    public final void setLoadListener(AdListener2 listener) {
        this.loader.listener = listener;
    }

    @Override
    public final void setDataListener(AdRequest2 request) {
        // do nothing
    }

    @Override
    public final boolean isSupported(int priority) {
        return false;
    }

    @Override
    public final void init() {
        // The checker is bound to the current activity, so the activity must already be set; the
        // permission and activity checks collect problems, and throwIfIssues reports them all at
        // once.
        ManifestChecker manifestChecker = new ManifestChecker(StringDecoder.decode(""), this.activity);

        manifestChecker.checkPermission(StringDecoder.decode(""));

        manifestChecker.checkPermission(StringDecoder.decode(""));

        // Expected attribute values for the declared activity, keyed by attribute name and checked
        // together in one call.
        final Map<String, String> attributes = new HashMap<>();
        attributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        attributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        attributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        manifestChecker.checkActivity(StringDecoder.decode(""), attributes);

        //throw if problem
        manifestChecker.throwIfIssues();
    }

    private InMobiInterstitial.InterstitialAdListener adListener = new InMobiInterstitial.InterstitialAdListener() {

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            if (InMobiInterstitialAdapter.this.callback != null) {
                InMobiInterstitialAdapter.this.callback.onAdShown();
            }
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            if (InMobiInterstitialAdapter.this.callback != null) {
                InMobiInterstitialAdapter.this.callback.onAdDismissed(InMobiInterstitialAdapter.this);
            }
        }

        @Override
        public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

        }

        // Leaving the application is reported as a click; interaction and reward events are
        // ignored.
        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            if (InMobiInterstitialAdapter.this.callback != null) {
                InMobiInterstitialAdapter.this.callback.onAdClicked(InMobiInterstitialAdapter.this);
            }
        }

        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            // No readiness flag is set because isReady asks the SDK object directly.
            InMobiInterstitialAdapter.this.loader.notifySuccess();

        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            InMobiInterstitialAdapter.this.loader.notifyFailure(inMobiAdRequestStatus);
        }
    };
}
