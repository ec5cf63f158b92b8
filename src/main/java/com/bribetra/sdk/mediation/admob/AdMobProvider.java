/*
 * Plugs the Google Mobile Ads network into the mediation layer: it parses the network's JSON
 * settings, defers SDK setup into a Runnable held by MediationExtras, and creates banner,
 * interstitial, rewarded and native adapters that each get this provider back. The banner adapter
 * calls createLoader for each request, so the consent mode and targeting stored here by
 * setDisplayMode and setTargetingInfo shape the requests it builds after they are set. The JSON
 * overload of initialize must run before the Context-only one, because the latter only starts
 * extras that the former creates.
 */
package com.bribetra.sdk.mediation.admob;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.error.SdkWrappedException;
import com.bribetra.sdk.mediation.MediationExtras;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.util.SdkUtils;
import com.google.android.gms.ads.InterstitialAd;

import strings.StringDecoder;

import org.json.JSONObject;

public final class AdMobProvider implements MediationProvider2 {

	private MediationExtras extras;
	private AdDisplayMode displayMode;

	/**
	 * Parsed network settings. A non-null value marks the provider as initialized, and the
	 * deferred setup Runnable reads these fields when it runs rather than when it is built.
	 */
	AdMobNativeConfig config = null;

	private TargetingInfo targetingInfo = null;

	RewardedVideoAdListenerProxy rewardedListenerProxy = null;

	public AdMobProvider() {

		this.rewardedListenerProxy = new RewardedVideoAdListenerProxy();

		InterstitialAd.class.getSimpleName();
	}

	@Override
	public final boolean isInitialized() {

		return this.config != null;
	}

	@Override
	public final void initialize(final Context context, JSONObject config) throws SdkWrappedException {

		this.config = new AdMobNativeConfig(config);
		// Setup is wrapped here rather than run: the Runnable carries the mediation id, the
		// start-muted flag and the media aspect ratio into an InitRequest and executes it.
		this.extras = new MediationExtras(new Runnable() {
			@Override
			public final void run() {

				InitRequest loader = new InitRequest(context).setMediationId(AdMobProvider.this.config.mediationId).setStartMuted(Boolean.valueOf(AdMobProvider.this.config.startMuted));

				loader.ratio = AdMobProvider.this.config.mediaAspectRatio;

				loader.execute();
			}
		});
	}

	@Override
	public final void initialize(Context context) {

		// Extras stay null until the JSON overload has run, so calling this first does nothing.
		if (this.extras != null) {

			this.extras.start();
		}
	}

	@Override
	public final MediationExtras getExtras() {

		return this.extras;
	}

	@Override
	public final NetworkConfig getNetworkConfig() {

		return this.config;
	}

	@Override
	public final String getName() {

		return StringDecoder.decode("");
	}

	@Override
	public final String getVersion(Context context) {

		return SdkUtils.getVersion(context);
	}

	@Override
	public final MediationAdRenderer create(Context context) {
		return new AdMobNativeAdapter(this, context);
	}

	@Override
	public final boolean supportsConcurrentLoads() {

		return true;
	}

	@Override
	public final AdapterContract createInterstitialAd(Activity activity) {

		AdMobAdapter admobAdapter = new AdMobAdapter(this);

		admobAdapter.activity = activity;

		return admobAdapter;
	}

	@Override
	public final InterstitialAdapter createRewardedAdapter(Activity activity) {

		AdMobInterstitialAdapter admobAdapter = new AdMobInterstitialAdapter(this);

		admobAdapter.activity = activity;

		return admobAdapter;
	}

	@Override
	public final void setDisplayMode(Context context, AdDisplayMode type) {

		this.displayMode = type;
	}

	@Override
	public final boolean shouldReport() {

		return true;
	}

	@Override
	public final void setTargetingInfo(TargetingInfo info) {

		this.targetingInfo = info;
	}

	@Override
	public final com.bribetra.sdk.mediation.banner.BannerAdapter createBannerAdapter(Context context, AdFormat2 format, boolean consentStatus) {

		return new BannerAdapter(this, context, format, consentStatus);
	}

	/**
	 * Create a loader to perform a google ad request.
	 * @return a loader.
	 */
	public final AdMobRequestBuilder createLoader() {

		AdMobRequestBuilder builder = new AdMobRequestBuilder(this.config);

		// The builder keeps the targeting reference held at this moment, so a later
		// setTargetingInfo call only affects loaders created after it.
		builder.userProfile = this.targetingInfo;

		boolean nonPersonalized;
		// ACCEPTED gives personalized requests (flag false), and DECLINED or PENDING give
		// non-personalized ones (flag true). Any other mode, including null before setDisplayMode
		// is called, returns the builder without setting the flag.
		if (this.displayMode == AdDisplayMode.ACCEPTED) {
			nonPersonalized = false;
		} else {
			if (this.displayMode != AdDisplayMode.DECLINED && this.displayMode != AdDisplayMode.PENDING) {
				return builder;
			}
			nonPersonalized = true;
		}
		builder.setNonPersonalized(Boolean.valueOf(nonPersonalized));

		return builder;
	}
}
