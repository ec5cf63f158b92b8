/*
 * Acts as the Flurry mediation provider and works in stages. initialize(Context, JSONObject)
 * parses FlurryConfig and prepares an init task that the caller gets from getExtras and runs. When
 * run, that task builds the consent if there is none yet and starts FlurryAgent with the API key.
 * setDisplayMode rebuilds the consent whenever the mode changes, but it sends the new consent to
 * FlurryAgent only when an earlier one already exists. buildConsent reads config, so the JSON
 * initialize must run before either of them. The factory methods create banner, native, rewarded
 * and interstitial adapters that share this provider's config and session lifecycle.
 */
package com.bribetra.sdk.mediation.flurry;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.format.cache.AdType;
import com.bribetra.sdk.mediation.MediationExtras;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.util.CalendarUtil;
import com.bribetra.sdk.util.encoding.PayloadEncoder;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.flurry.android.FlurryConsent;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.flurry.android.ads.FlurryGender;

import strings.StringDecoder;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class FlurryProvider
        implements
        MediationProvider2 {

    /**
     * Null until the JSON initialize runs, and isInitialized reports exactly that.
     */
    FlurryConfig config;
    /**
     * Listener notifié suivant l'état de la session de Flurry.
     */
    final FlurryAgentListener agentListener = new FlurryAgentListener() {
        // region Fonction de FlurryAgentListener
        @Override
        public void onSessionStarted() {
        }
        // endregion
    };
    private TargetingInfo targetingInfo = null;
    FlurryConsent consent;
    /**
     * Starts as PENDING, and the init task uses it when no consent has been built yet.
     */
    AdDisplayMode consentState = AdDisplayMode.PENDING;
    /**
     * Set on the first non-disabled buildConsent call and then kept, while endDate is refreshed on
     * every such call.
     */
    private Date startDate = null;
    private Date endDate = null;
    /**
     * Shared by every adapter this provider creates; each adapter's load calls start and its
     * destroy calls stop.
     */
    SessionLifecycle lifecycle = new SessionLifecycle();
    private MediationExtras initTask;

    public FlurryProvider() {
        // These class references, whose results are thrown away, make a missing Flurry library
        // fail when the provider is constructed.
        FlurryAgent.class.getSimpleName();
        FlurryAdInterstitialListener.class.getSimpleName();
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public void setDisplayMode(Context context, AdDisplayMode mode) {
        // Passing the current mode again does nothing, so no payload is rebuilt.
        if (this.consentState == mode) {
            return;
        }
        FlurryConsent displayMode = buildConsent(mode);
        // Only a consent that already exists is pushed as an update; before that, the new consent
        // is just stored for the init task to use.
        if (this.consent != null) {
            FlurryAgent.updateFlurryConsent(displayMode);
        }
        this.consent = displayMode;
        this.consentState = mode;
    }

    // Builds the encoded consent payload handed to Flurry.
    FlurryConsent buildConsent(AdDisplayMode mode) {
        // A DISABLED ad type gives a negative consent with no data and returns before either date
        // is touched.
        if (this.config.adType == AdType.DISABLED) {
            return new FlurryConsent(false, null);
        }
        if (this.startDate == null) {
            this.startDate = CalendarUtil.now();
        }
        this.endDate = CalendarUtil.now();

        // The encoder fields are fixed values, so only the dates and the mode change the payload
        // from one call to the next.
        PayloadEncoder encoder = new PayloadEncoder();
        encoder.min = 1;
        encoder.max = this.startDate;
        encoder.endDate = this.endDate;
        encoder.count = 45;
        encoder.limit = 1;
        encoder.code = 1;
        encoder.label = StringDecoder.decode("");
        encoder.score = 61;
        PayloadEncoder payload = encoder.addDay(1).addDay(2);
        // Throws if the flags after the two addDay calls exceed 442; otherwise they are set to
        // exactly 442.
        if (442 < payload.flags) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        payload.flags = 442;
        payload.lock();
        payload.active = false;
        // Only ACCEPTED adds a default BitRange, raising the flags to that range's end when the
        // end is larger.
        if (mode == AdDisplayMode.ACCEPTED) {
            payload.lock();
            PayloadEncoder.BitRange range = new PayloadEncoder.BitRange();
            payload.ranges.add(range);
            if (range.end > payload.flags) {
                payload.flags = range.end;
            }
        }
        // The built string goes into a one-entry map, and the consent is positive.
        String payloadString = payload.build();
        Map<String, String> installData = new HashMap<>(1);
        installData.put(StringDecoder.decode(""), payloadString);
        return new FlurryConsent(true, installData);
    }

    @Override
    public void initialize(Context context, JSONObject notificationData) throws SdkWrappedException {
        this.config = new FlurryConfig(notificationData);
        // Nothing runs here: the task is stored and only runs when whoever receives it from
        // getExtras runs it, using the context captured now.
        this.initTask = new MediationExtras(new Runnable() {
            @Override
            public void run() {
                // If setDisplayMode never ran, the consent is built from the current state, which
                // is PENDING by default.
                if (FlurryProvider.this.consent == null) {
                    FlurryProvider.this.consent = FlurryProvider.this.buildConsent(FlurryProvider.this.consentState);
                }
                // Flurry logging is on, and the capture of uncaught exceptions is off.
                new FlurryAgent.Builder()
                        .withConsent(FlurryProvider.this.consent)
                        .withLogEnabled(true)
                        .withListener(FlurryProvider.this.agentListener)
                        .withCaptureUncaughtExceptions(false)
                        .build(context, FlurryProvider.this.config.apiKey);
            }
        });
    }

    @Override
    public boolean shouldReport() {
        return true;
    }

    @Override
    public BannerAdapter createBannerAdapter(Context context, AdFormat2 config, boolean testMode) {
        return new FlurryBannerAdapter(this, context, config, testMode);
    }

    @Override
    public boolean supportsConcurrentLoads() {
        return false;
    }

    @Override
    public void setTargetingInfo(TargetingInfo info) {
        // The info must not be null, because it is read right away; age is passed only when set.
        this.targetingInfo = info;
        if (this.targetingInfo.age != null) {
            FlurryAgent.setAge(this.targetingInfo.age);
        }
        if (this.targetingInfo.gender != null) {
            // Only MALE and FEMALE are sent to Flurry, and any other gender value is ignored.
            switch (this.targetingInfo.gender) {
                case MALE:
                    FlurryAgent.setGender((byte) FlurryGender.MALE.getCode());
                    return;
                case FEMALE:
                    FlurryAgent.setGender((byte) FlurryGender.FEMALE.getCode());
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public boolean isInitialized() {
        return this.config != null;
    }

    @Override
    public MediationExtras getExtras() {
        return this.initTask;
    }

    @Override
    public String getName() {
        return StringDecoder.decode("");
    }

    @Override
    public InterstitialAdapter createRewardedAdapter(Activity activity) {
        // The activity is assigned after construction, so the adapter is created without one.
        FlurryVideoAdapter adapter = new FlurryVideoAdapter(this);
        adapter.activity = activity;
        return adapter;
    }

    @Override
    public AdapterContract createInterstitialAd(Activity activity) {
        FlurryFullscreenAdapter adapter = new FlurryFullscreenAdapter(this);
        adapter.activity = activity;
        return adapter;
    }

    @Override
    public MediationAdRenderer create(Context context) {
        return new FlurryNativeAdapter(this, context);
    }

    @Override
    public String getVersion(Context context) {
        return FlurryAgent.getReleaseVersion();
    }

    @Override
    public NetworkConfig getNetworkConfig() {
        return this.config;
    }
}
