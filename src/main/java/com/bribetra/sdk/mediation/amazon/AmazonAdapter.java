/*
 * Registers Amazon ads as a mediation provider. initialize parses the network JSON into
 * AmazonAdapterConfig and passes its app key to AdRegistration. The factory methods build
 * interstitial and banner ads that point back to this provider. Rewarded and native ads are not
 * offered: those factories return null, as does getExtras, so there is no deferred start step. The
 * provider reports support for concurrent loads.
 */
package com.bribetra.sdk.mediation.amazon;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.mediation.MediationExtras;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.amazon.device.ads.AdRegistration;

import decoder.StringDecoder;

import org.json.JSONObject;

/**
 * Cet objet adapte le Mediation Amazon au SDK.
 */
public final class AmazonAdapter implements MediationProvider2 {

	/* *************************************************
	 * ** CONFIGURATION AmazonAdapter
	 * **************************************************/
	
	private AmazonAdapterConfig config;
	private TargetingOptionsFactory adapterHelper = new TargetingOptionsFactory();

	public AmazonAdapter() {
		// References AdRegistration so that construction fails early if the Amazon ads library is
		// missing from the classpath.
		AdRegistration.class.getSimpleName();
	}
	
	@Override
	public String getName() {
		return StringDecoder.decode("");
	}

	@Override
	public String getVersion(Context context) {
	    // The version comes from the Amazon library itself.
	    return AdRegistration.getVersion();
	}
	
	@Override
	public boolean shouldReport() {
	    return true;
	}
	
	@Override
	public boolean supportsConcurrentLoads() {
	    return true;
	}
	
	@Override
	public AdapterContract createInterstitialAd(Activity activity) {
		AmazonInterstitialAd v = new AmazonInterstitialAd(this);
		// Assigns the package-private activity field directly instead of calling setActivity.
		v.activity = activity;
		return v;
	}
	
	@Override
	public BannerAdapter createBannerAdapter(
			Context context, 
			AdFormat2 format, 
			boolean isTestMode
	) {
		return new AmazonBannerAd(this, context, format, isTestMode);
	}
	
	@Override
	public MediationAdRenderer create(Context context) {
		return null;
	}

	@Override
	public void initialize(Context context) {
	    // Reads config, so this overload depends on the two-argument initialize having set it
	    // first.
	    AdRegistration.setAppKey(this.config.appKey);
	}

    /**
     * Does nothing; consent modes are not passed to the Amazon library.
     */
    @Override
    public void setDisplayMode(Context context, AdDisplayMode adDisplayMode) {
    }

    /**
     * If config parsing throws, the app key is not applied. Otherwise the key is handed to
     * AdRegistration right away, with no deferred step.
     */
    @Override
	public void initialize(Context context, JSONObject configParameter) throws SdkWrappedException {
    	// Construire la configuration.
		this.config = new AmazonAdapterConfig(configParameter);

        // Configurer l'application key.
	    this.initialize(context);
	}

	@Override
	public void setTargetingInfo(TargetingInfo targetingInfo) {	

	}

	@Override
	public boolean isInitialized() {
		// True once the network JSON has parsed.
		return this.config != null;
	}

	@Override
	public NetworkConfig getNetworkConfig() {
		return this.config;
	}

	@Override
	public MediationExtras getExtras() {
		return null;
	}

    @Override
    public InterstitialAdapter createRewardedAdapter(Activity activity) {
        // This network has no rewarded adapter, so it returns null.
        return null;
    }

}
