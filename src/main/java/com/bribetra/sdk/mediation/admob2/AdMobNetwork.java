/*
 * Acts as the mediation provider for AdMob: it holds network-wide config and targeting, creates
 * banner and interstitial adapters, and gives each load a fresh request builder.
 * initialize(Context, JSONObject) parses the config, and initialize(Context) reads it to run an
 * InitRequest, so the JSON variant must come first. isInitialized reports whether that parse has
 * succeeded. getRequestBuilder copies the current targeting into each new builder, so
 * setTargetingInfo affects only later loads.
 */
package com.bribetra.sdk.mediation.admob2;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.mediation.MediationExtras;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.admob.InitRequest;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.util.SdkUtils;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import decoder.StringDecoder;

import org.json.JSONObject;

public final class AdMobNetwork implements MediationProvider2 {

	private AdMobNetworkConfig config = null;
	private TargetingInfo targeting = null;

	public AdMobNetwork() {
		super();

		// Touches the Google Ads class so a missing dependency fails here.
		PublisherAdRequest.class.getSimpleName();
	}

	@Override
	public void setDisplayMode(Context context, AdDisplayMode adDisplayMode) {

	}

	@Override
	public void initialize(Context context, JSONObject configJSON) throws SdkWrappedException {
		// AdMobNetworkConfig throws SdkWrappedException when a required key is missing; config
		// then stays null and isInitialized stays false.
		this.config = new AdMobNetworkConfig(configJSON);
	}

	@Override
	public void initialize(Context context) {
		// nonPersonalized and ratio are optional in the config and stay null when their keys were
		// absent.
		InitRequest initRequest = new InitRequest(context).setNonPersonalized(this.config.nonPersonalized);

		initRequest.ratio = this.config.ratio;

		initRequest.execute();
	}

	@Override
	public String getVersion(Context context) {
		return SdkUtils.getVersion(context);
	}

	@Override
	public boolean supportsConcurrentLoads() {
		// Each adapter load creates its own view or interstitial and its own request builder, so
		// loads share no per-load state.
		return true;
	}

	@Override
	public boolean shouldReport() {
		return true;
	}

	@Override
	public MediationAdRenderer create(Context context) {
		return null;
	}

	@Override
	public void setTargetingInfo(TargetingInfo info) {
		this.targeting = info;
	}

	@Override
	public boolean isInitialized() {
		return this.config != null;
	}

	@Override
	public NetworkConfig getNetworkConfig() {
		return this.config;
	}

	@Override
	public BannerAdapter createBannerAdapter(Context context, AdFormat2 format, boolean leaveNotify) {
		return new AdMobBannerAd(this, context, format, leaveNotify);
	}

	@Override
	public InterstitialAdapter createRewardedAdapter(Activity activity) {
		return null;
	}

	@Override
	public AdapterContract createInterstitialAd(Activity activity) {
		// Sets the package-private field directly, giving the adapter its activity before init or
		// load.
		AdMobInterstitialAd interstitialAd = new AdMobInterstitialAd(this);
		interstitialAd.activity = activity;
		return interstitialAd;
	}

	@Override
	public MediationExtras getExtras() {
		return null;
	}

	@Override
	public String getName() {
		return StringDecoder.decode("");
	}

	/**
	 * Reads config, so it needs initialize(Context, JSONObject) to have succeeded first.
	 */
	public AdMobRequestBuilder getRequestBuilder() {
		AdMobRequestBuilder requestBuilder = new AdMobRequestBuilder(this.config);

		requestBuilder.targeting = this.targeting;

		return requestBuilder;
	}

}
