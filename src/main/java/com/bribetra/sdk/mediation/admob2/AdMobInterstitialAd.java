/*
 * Wraps a PublisherInterstitialAd as an interstitial adapter. An activity must be in place, set by
 * AdMobNetwork.createInterstitialAd or setActivity, before init and load, and setExtras must
 * precede load for the unit ID. load creates the interstitial with a request from the network's
 * builder, and readiness comes from the SDK's own isLoaded. Load results go through a
 * LoadCallbackRelay, while open, close and leave-app events go to the InterstitialListener2. init
 * runs permission, metadata and activity checks through a UrlInvoker before calling throwIfIssues.
 */
package com.bribetra.sdk.mediation.admob2;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import decoder.StringDecoder;

import java.util.HashMap;

import org.json.JSONObject;

public final class AdMobInterstitialAd implements AdapterContract {

	private AdMobNetwork network;

	/**
	 * Package-private so AdMobNetwork can assign it directly when creating the adapter.
	 */
	Activity activity = null;
	private AdMobUnitConfig config = null;
	private PublisherInterstitialAd interstitial = null;
	/**
	 * Keeps the request built by the latest load.
	 */
	private PublisherAdRequest request = null;
	LoadCallbackRelay relay = new LoadCallbackRelay(this);
	InterstitialListener2 listener = null;

	public AdMobInterstitialAd(AdMobNetwork network) {
		super();
		this.network = network;
	}

	@Override
	public void setLoadListener(AdListener2 listener) {
		this.relay.listener = listener;
	}

	@Override
	public void setDataListener(AdRequest2 request) {

	}

	@Override
	public void setListener(InterstitialListener2 listener) {
		this.listener = listener;
	}

	@Override
	public void setExtras(JSONObject configJSON) throws FormattedException {
		if (configJSON == null) {
			throw new CauseWrappingException(this.network.getName());
		}

		this.config = new AdMobUnitConfig(configJSON);
	}

	@Override
	public boolean isSupported(int errorCode) {
		return false;
	}

	@Override
	public AdConfig2 getCacheSettings() {
		return this.config;
	}

	@Override
	public void load() {
		// Uses the activity held at this moment, so setActivity after load does not affect this
		// interstitial.
		this.interstitial = new PublisherInterstitialAd(this.activity);
		this.interstitial.setAdUnitId(this.config.adUnitId);
		this.interstitial.setAdListener(this.adListener);

		AdMobRequestBuilder requestBuilder = this.network.getRequestBuilder();
		this.request = requestBuilder.buildRequest();
		this.interstitial.loadAd(this.request);
	}

	@Override
	public boolean isReady() {
		// Asks the SDK's isLoaded instead of tracking onAdLoaded, so no flag needs resetting here.
		return this.interstitial != null && this.interstitial.isLoaded();
	}

	@Override
	public void destroy() {
		// Clearing the reference makes isReady return false afterwards.
		this.interstitial = null;
	}

	@Override
	public MediationProvider2 getProvider() {
		return this.network;
	}

	@Override
	public void show() {
		// Dereferences interstitial, so callers should only call this once isReady is true.
		this.interstitial.show();
	}

	@Override
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void init() {
		// The checks run against this.activity, so the activity must be set before init.
		final UrlInvoker invokers = new UrlInvoker(this, this.activity);
		invokers.request.checkPermission(StringDecoder.decode(""));
		invokers.request.checkPermission(StringDecoder.decode(""));

		invokers.request.checkMetaData(StringDecoder.decode(""));
		// Two key-value pairs handed to checkActivity along with the activity name.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(StringDecoder.decode(""), StringDecoder.decode(""));
		params.put(StringDecoder.decode(""), StringDecoder.decode(""));
		invokers.request.checkActivity(StringDecoder.decode(""), params);

		invokers.request.throwIfIssues();
	}

	private final AdListener adListener = new AdListener() {


		// Closing the ad is reported to the listener as a dismissal.
		@Override
		public void onAdClosed() {
			if (AdMobInterstitialAd.this.listener != null) {
				AdMobInterstitialAd.this.listener.onAdDismissed(AdMobInterstitialAd.this);
			}
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			AdMobInterstitialAd.this.relay.notifyFailed(errorCode);
		}

		@Override
		public void onAdLeftApplication() {
			if (AdMobInterstitialAd.this.listener != null) {
				AdMobInterstitialAd.this.listener.onAdClicked(AdMobInterstitialAd.this);
			}
		}

		@Override
		public void onAdLoaded() {
			AdMobInterstitialAd.this.relay.notifyLoaded();
		}

		// onAdShown gets no adapter argument, unlike onAdClicked and onAdDismissed.
		@Override
		public void onAdOpened() {
			if (AdMobInterstitialAd.this.listener != null) {
				AdMobInterstitialAd.this.listener.onAdShown();
			}
		}

	};

}
