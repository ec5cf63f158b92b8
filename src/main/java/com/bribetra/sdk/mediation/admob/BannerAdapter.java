/*
 * Wraps one Google AdView as a mediation banner. The caller supplies unit settings through
 * setExtras, then calls load, which builds the view with the unit id and a size chosen from the
 * requested format and sends a request built by the provider's createLoader. SDK callbacks come
 * back through one AdListener: load results go to the EventTracker and its load listener, and
 * leaving the app is reported to the banner listener as a click. isReady turns true only once a
 * view exists and onAdLoaded has fired, and destroy releases the view and the context.
 */
package com.bribetra.sdk.mediation.admob;

import android.content.Context;
import android.view.View;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.error.UnsupportedSizeException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.banner.BannerAdListener;
import com.bribetra.sdk.adcache.AdFormat2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;

public final class BannerAdapter implements com.bribetra.sdk.mediation.banner.BannerAdapter {

	private AdMobProvider provider = null;
	private Context context = null;
	private AdFormat2 format = null;
	private AdMobUnitConfig config = null;
	private AdView adView = null;
	/**
	 * Set by onAdLoaded. Together with a non-null adView it makes isReady true.
	 */
	boolean loaded = false;

	EventTracker eventTracker = new EventTracker(this);

	boolean consentStatus;

	BannerAdListener listener = null;

	private AdListener adListener = new AdListener() {
		@Override
		public final void onAdFailedToLoad(int errorCode) {

			BannerAdapter.this.eventTracker.onErrorCode(errorCode);
		}

		@Override
		public final void onAdLeftApplication() {

			// Leaving the application is reported as a click, along with the consent status given
			// at construction. With no banner listener set, the event is dropped.
			if (BannerAdapter.this.listener != null) {

				BannerAdapter.this.listener.onAdClicked(BannerAdapter.this, BannerAdapter.this.consentStatus);
			}
		}

		@Override
		public final void onAdLoaded() {

			BannerAdapter.this.loaded = true;
			BannerAdapter.this.eventTracker.onLoaded();
		}
	};

	public BannerAdapter(AdMobProvider adMobProvider, Context context, AdFormat2 adFormat, boolean consentStatus) {

		this.provider = adMobProvider;
		this.context = context;
		this.format = adFormat;
		this.consentStatus = consentStatus;
	}

	/**
	 * Maps the mediation format to a fixed Google size; for example, BANNER_MEDIUM gives
	 * MEDIUM_RECTANGLE. Any other format throws UnsupportedSizeException.
	 */
	private AdSize resolveAdSize() throws UnsupportedSizeException {

		switch (this.format) {

			case BANNER_SMALL:
				return AdSize.BANNER;
			case BANNER_MEDIUM:
				return AdSize.MEDIUM_RECTANGLE;
			case BANNER_LARGE:
				return AdSize.LEADERBOARD;
			case BANNER_AUTO:
				return AdSize.SMART_BANNER;
			default:
				throw new UnsupportedSizeException(this, this.format);
		}
	}

	@Override
	public final AdConfig2 getCacheSettings() {

		return this.config;
	}

	@Override
	public final MediationProvider2 getProvider() {

		return this.provider;
	}

	@Override
	public final void setBannerListener(BannerAdListener listener) {

		this.listener = listener;
	}

	@Override
	public final void setLoadListener(AdListener2 listener) {

		this.eventTracker.listener = listener;
	}

	@Override
	public final boolean isReady() {

		return this.adView != null && this.loaded;
	}

	@Override
	public final void init() {

		// Not implemented
	}

	@Override
	public final void destroy() {

		if (this.adView != null) {

			this.adView.destroy();
		}
		// Cleared even when no view was created, so after destroy isReady is false and getView
		// returns null.
		this.adView = null;
		this.context = null;
	}

	@Override
	public final boolean isSupported(int code) {
		// Not implemented
		return false;
	}

	@Override
	public final void setExtras(JSONObject config) throws FormattedException {

		// A missing settings object is rejected with an exception carrying the provider's name,
		// and any earlier config is left in place.
		if (config == null) {

			throw new CauseWrappingException(this.provider.getName());
		}
		this.config = new AdMobUnitConfig(config);
	}

	@Override
	public final void load() throws UnsupportedSizeException {

		// setExtras must have supplied config before this call, since the unit id is read from it.
		// Each call replaces the held AdView with a new one.
		this.adView = new AdView(this.context);
		this.adView.setAdUnitId(this.config.adUnitId);
		// A format with no Google size throws here, after the view exists but before any listener
		// or request is attached.
		this.adView.setAdSize(this.resolveAdSize());
		this.adView.setAdListener(this.adListener);

		// The request takes the provider's consent flag and targeting as they stand at this call.
		com.google.android.gms.ads.AdRequest ar = this.provider.createLoader().buildRequest();

		this.adView.loadAd(ar);
	}

	@Override
	public final View getView() {

		return this.adView;
	}

	@Override
	public final com.bribetra.sdk.format.AdSize2 getSize() throws UnsupportedSizeException {

		// Converts the Google size to pixels using the held context. For example, BANNER_SMALL
		// yields the pixel width and height of AdSize.BANNER at this device's screen density.
		AdSize as = this.resolveAdSize();

		return new com.bribetra.sdk.format.AdSize2(
			as.getWidthInPixels(this.context),
			as.getHeightInPixels(this.context)
		);
	}

	@Override
	public final void setDataListener(AdRequest2 info) {
		// Not implemented
	}
}
