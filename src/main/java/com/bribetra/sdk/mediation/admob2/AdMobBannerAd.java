/*
 * Wraps a Google Ad Manager PublisherAdView as a banner adapter for the mediation layer. The
 * caller sets listeners and passes unit JSON to setExtras, then calls load, which builds the view
 * from the unit ID, a size chosen from the format and a request from the owning network's builder.
 * The view's AdListener reports load results through a LoadCallbackRelay and turns leaving the app
 * into a click on the banner listener. The loaded flag set in that listener is what isReady
 * checks. setExtras must come before load, since load reads config.adUnitId, and getSize reads the
 * context that destroy clears.
 */
package com.bribetra.sdk.mediation.admob2;

import android.content.Context;
import android.view.View;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.error.UnsupportedSizeException;
import com.bribetra.sdk.format.AdSize2;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.banner.BannerAdListener;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.json.JSONObject;

public final class AdMobBannerAd implements BannerAdapter {

	private AdMobNetwork network = null;
	private Context context = null;
	private AdFormat2 format = null;
	private AdMobUnitConfig config = null;
	private PublisherAdView adView = null;

	/**
	 * Set to true by onAdLoaded; isReady requires it together with a non-null view.
	 */
	boolean loaded = false;
	/**
	 * Created with the adapter so setLoadListener can store a listener before any load starts.
	 */
	LoadCallbackRelay loadRelay = new LoadCallbackRelay(this);
	BannerAdListener listener = null;
	/**
	 * Passed through unchanged as the second argument of onAdClicked when the user leaves the app.
	 */
	boolean leaveNotify = false;

	public AdMobBannerAd(AdMobNetwork network, Context context, AdFormat2 format, boolean leaveNotify) {
		this.network = network;
		this.context = context;
		this.format = format;
		this.leaveNotify = leaveNotify;
	}

	@Override
	public void setLoadListener(AdListener2 listener) {
		this.loadRelay.listener = listener;
	}

	/**
	 * Maps the mediation format to an AdMob size, for example BANNER_MEDIUM to MEDIUM_RECTANGLE;
	 * any other format throws UnsupportedSizeException, which surfaces from both load and getSize.
	 */
	private AdSize resolveAdSize() throws UnsupportedSizeException {
		switch (this.format) {
			case BANNER_AUTO:
				return AdSize.SMART_BANNER;
			case BANNER_SMALL:
				return AdSize.BANNER;
			case BANNER_MEDIUM:
				return AdSize.MEDIUM_RECTANGLE;
			case BANNER_LARGE:
				return AdSize.LEADERBOARD;
			default:
				throw new UnsupportedSizeException(this, this.format);
		}
	}

	@Override
	public void setDataListener(AdRequest2 request) {

	}

	@Override
	public void init() {

	}

	@Override
	public void setBannerListener(BannerAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void setExtras(JSONObject configJSON) throws FormattedException {
		// A null JSON fails here with the network name rather than as a null dereference later in
		// load.
		if (configJSON == null) {
			throw new CauseWrappingException(this.network.getName());
		}

		// Parsing throws FormattedException when the unit ID key is missing, leaving config
		// unchanged.
		this.config = new AdMobUnitConfig(configJSON);
	}

	@Override
	public boolean isSupported(int errorCode) {
		return false;
	}

	@Override
	public AdConfig2 getCacheSettings() {
		// Null until setExtras has succeeded.
		return this.config;
	}

	@Override
	public void load() throws UnsupportedSizeException {
		// Each load builds a fresh view from the stored context.
		this.adView = new PublisherAdView(this.context);
		this.adView.setAdUnitId(this.config.adUnitId);
		// The size is resolved before loadAd, so an unsupported format throws before any request
		// is sent.
		this.adView.setAdSizes(this.resolveAdSize());
		this.adView.setAdListener(this.adListener);

		// The builder takes the network's targeting and config as they are at this call.
		AdMobRequestBuilder requestBuilder = this.network.getRequestBuilder();
		PublisherAdRequest request = requestBuilder.buildRequest();
		this.adView.loadAd(request);
	}

	@Override
	public boolean isReady() {
		return this.adView != null && this.loaded;
	}

	@Override
	public void destroy() {
		// The null check lets destroy run before load or more than once.
		if (this.adView != null) {
			this.adView.destroy();
		}

		this.adView = null;
		this.context = null;
	}

	@Override
	public MediationProvider2 getProvider() {
		return this.network;
	}

	/**
	 * Converts the AdMob size from dp to pixels, for example BANNER_SMALL gives AdSize.BANNER,
	 * 320x50 dp, which becomes 640x100 pixels on a density-2 screen.
	 */
	@Override
	public AdSize2 getSize() throws UnsupportedSizeException {
		AdSize admobSize = this.resolveAdSize();
		int width = admobSize.getWidthInPixels(this.context);
		int height = admobSize.getHeightInPixels(this.context);
		return new AdSize2(width, height);
	}

	@Override
	public View getView() {
		return this.adView;
	}

	private AdListener adListener = new AdListener() {

		@Override
		public void onAdFailedToLoad(int errorCode) {
			AdMobBannerAd.this.loadRelay.notifyFailed(errorCode);
		}

		// Leaving the app is the only click signal forwarded to the banner listener.
		@Override
		public void onAdLeftApplication() {
			if (AdMobBannerAd.this.listener != null) {
				AdMobBannerAd.this.listener.onAdClicked(AdMobBannerAd.this, AdMobBannerAd.this.leaveNotify);
			}
		}

		// loaded is set before notifying, so a listener calling isReady from its load callback
		// already sees true.
		@Override
		public void onAdLoaded() {
			AdMobBannerAd.this.loaded = true;
			AdMobBannerAd.this.loadRelay.notifyLoaded();
		}
	};

}
