package com.bribetra.sdk.mediation.admob;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;

// An AdMob interstitial: loads with the provider's request, results through the event tracker, show events to the listener.
public final class AdMobAdapter implements AdapterContract {

	private AdMobProvider provider;

	Activity activity = null;
	private AdMobUnitConfig config = null;
	private InterstitialAd interstitial = null;
	/**
	 * Load results go through the tracker, whose listener setLoadListener sets; show events go to
	 * listener instead.
	 */
	EventTracker eventTracker = new EventTracker(this);
	InterstitialListener2 listener = null;

	/**
	 * Opened, left application and closed map to shown, clicked and dismissed; each is dropped
	 * while no listener is set.
	 */
	private final AdListener adListener = new AdListener() {
		@Override
		public void onAdFailedToLoad(int errorCode) {
			AdMobAdapter.this.eventTracker.onErrorCode(errorCode);
		}

		@Override
		public void onAdLoaded() {
			AdMobAdapter.this.eventTracker.onLoaded();
		}

		@Override
		public void onAdOpened() {
			if (AdMobAdapter.this.listener != null) {
				AdMobAdapter.this.listener.onAdShown();
			}
		}

		@Override
		public void onAdLeftApplication() {
			if (AdMobAdapter.this.listener != null) {
				AdMobAdapter.this.listener.onAdClicked(AdMobAdapter.this);
			}
		}

		@Override
		public void onAdClosed() {
			if (AdMobAdapter.this.listener != null) {
				AdMobAdapter.this.listener.onAdDismissed(AdMobAdapter.this);
			}
		}
	};

	public AdMobAdapter(AdMobProvider provider) {
		this.provider = provider;
	}

	@Override
	public MediationProvider2 getProvider() {
		return this.provider;
	}

	@Override
	public AdConfig2 getCacheSettings() {
		return this.config;
	}

	@Override
	public void init() {
		// Reads the activity, so setActivity must come first.
		new Reporter(this, this.activity).extraAttribute();
	}

	@Override
	public void setExtras(JSONObject config) throws FormattedException {
		// A null config fails under the network's name; otherwise it supplies the ad unit id that
		// load needs.
		if (config == null) {
			throw new CauseWrappingException(this.provider.getName());
		}
		this.config = new AdMobUnitConfig(config);
	}

	@Override
	public void setDataListener(AdRequest2 listener) {
	}

	@Override
	public void setLoadListener(AdListener2 listener) {
		this.eventTracker.listener = listener;
	}

	@Override
	public boolean isSupported(int type) {
		return false;
	}

	@Override
	public void load() {
		// Needs setActivity and setExtras first. Each load builds a new InterstitialAd and drops
		// the earlier one.
		this.interstitial = new InterstitialAd(this.activity);
		this.interstitial.setAdUnitId(this.config.adUnitId);
		this.interstitial.setAdListener(this.adListener);
		this.interstitial.loadAd(this.provider.createLoader().buildRequest());
	}

	@Override
	public boolean isReady() {
		// False before load and after destroy.
		return this.interstitial != null && this.interstitial.isLoaded();
	}

	@Override
	public void destroy() {
		this.interstitial = null;
	}

	@Override
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void setListener(InterstitialListener2 listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		// Valid only after load; before it, interstitial is null and this throws.
		this.interstitial.show();
	}
}
