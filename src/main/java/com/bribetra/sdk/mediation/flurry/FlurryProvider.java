package com.bribetra.sdk.mediation.flurry;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.cache.AdFormat;
import com.bribetra.sdk.mediation.MediationExtras;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.fullscreen.FullscreenAdapter;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.video.VideoAdapter;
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
    AdDisplayMode consentState = AdDisplayMode.NOT_SET;
    private Date startDate = null;
    private Date endDate = null;
    SessionLifecycle lifecycle = new SessionLifecycle();
    private MediationExtras initTask;

    public FlurryProvider() {
        FlurryAgent.class.getSimpleName();
        FlurryAdInterstitialListener.class.getSimpleName();
    }

    @Override
    public void prepare(Context context) {
    }

    @Override
    public void updateDisplayMode(Context context, AdDisplayMode mode) {
        if (this.consentState == mode) {
            return;
        }
        FlurryConsent displayMode = buildConsent(mode);
        if (this.consent != null) {
            FlurryAgent.updateFlurryConsent(displayMode);
        }
        this.consent = displayMode;
        this.consentState = mode;
    }

    // Builds the encoded consent payload handed to Flurry.
    FlurryConsent buildConsent(AdDisplayMode mode) {
        if (this.config.adType == AdFormat.DISABLED) {
            return new FlurryConsent(false, null);
        }
        if (this.startDate == null) {
            this.startDate = CalendarUtil.now();
        }
        this.endDate = CalendarUtil.now();

        PayloadEncoder encoder = new PayloadEncoder();
        encoder.version = 1;
        encoder.created = this.startDate;
        encoder.lastUpdated = this.endDate;
        encoder.cmpId = 45;
        encoder.cmpVersion = 1;
        encoder.consentScreen = 1;
        encoder.consentLanguage = StringDecoder.decode("");
        encoder.vendorListVersion = 61;
        PayloadEncoder payload = encoder.addPurpose(1).addPurpose(2);
        if (442 < payload.maxVendorId) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        payload.maxVendorId = 442;
        payload.resetVendors();
        payload.defaultConsent = false;
        if (mode == AdDisplayMode.ACCEPTED) {
            payload.resetVendors();
            PayloadEncoder.VendorRange range = new PayloadEncoder.VendorRange();
            payload.ranges.add(range);
            if (range.endVendorId > payload.maxVendorId) {
                payload.maxVendorId = range.endVendorId;
            }
        }
        String payloadString = payload.build();
        Map<String, String> installData = new HashMap<>(1);
        installData.put(StringDecoder.decode(""), payloadString);
        return new FlurryConsent(true, installData);
    }

    @Override
    public void init(Context context, JSONObject notificationData) throws SdkWrappedException {
        this.config = new FlurryConfig(notificationData);
        this.initTask = new MediationExtras(new Runnable() {
            @Override
            public void run() {
                if (FlurryProvider.this.consent == null) {
                    FlurryProvider.this.consent = FlurryProvider.this.buildConsent(FlurryProvider.this.consentState);
                }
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
    public boolean isBannerSupported() {
        return true;
    }

    @Override
    public BannerAdapter createBannerAdapter(Context context, AdFormat2 config, boolean testMode) {
        return new FlurryBannerAdapter(this, context, config, testMode);
    }

    @Override
    public boolean isConsentRequired() {
        return false;
    }

    @Override
    public void setTargetingInfo(TargetingInfo info) {
        this.targetingInfo = info;
        if (this.targetingInfo.age != null) {
            FlurryAgent.setAge(this.targetingInfo.age);
        }
        if (this.targetingInfo.gender != null) {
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
    public boolean hasConfig() {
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
    public VideoAdapter createVideoAdapter(Activity activity) {
        FlurryVideoAdapter adapter = new FlurryVideoAdapter(this);
        adapter.activity = activity;
        return adapter;
    }

    @Override
    public FullscreenAdapter createFullscreenAdapter(Activity activity) {
        FlurryFullscreenAdapter adapter = new FlurryFullscreenAdapter(this);
        adapter.activity = activity;
        return adapter;
    }

    @Override
    public MediationAdRenderer createNativeRenderer(Context context) {
        return new FlurryNativeAdapter(this, context);
    }

    @Override
    public String getSdkVersion(Context context) {
        return FlurryAgent.getReleaseVersion();
    }

    @Override
    public NetworkConfig getConfig() {
        return this.config;
    }
}
