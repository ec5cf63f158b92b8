package com.bribetra.sdk.mediation.admob;

import android.app.Activity;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.rewarded.AdapterEvents;
import com.bribetra.sdk.mediation.rewarded.InterstitialAdapter;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.json.JSONObject;

// An AdMob rewarded video: the app has one rewarded ad, whose events the provider's proxy relays to the adapter registered
// last for its load and to all registered adapters for the rest.
public final class AdMobInterstitialAdapter implements InterstitialAdapter, RewardedVideoAdListener {

	private AdMobProvider provider;

	Activity activity = null;
	private AdMobUnitConfig config = null;
	private RewardedVideoAd rewardedAd = null;
	EventTracker eventTracker = new EventTracker(this);
	AdapterEvents listener = null;

	public AdMobInterstitialAdapter(AdMobProvider provider) {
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
		this.rewardedAd = MobileAds.getRewardedVideoAdInstance(this.activity);
		// The proxy is set as listener and this adapter registered before loadAd, so the load
		// result is routed here.
		this.rewardedAd.setRewardedVideoAdListener(this.provider.rewardedListenerProxy);
		this.provider.rewardedListenerProxy.registerListener(this);
		// Needs setActivity and setExtras first, for the activity and config.adUnitId.
		this.rewardedAd.loadAd(this.config.adUnitId, this.provider.createLoader().buildRequest());
	}

	@Override
	public boolean isReady() {
		// False before load and after destroy.
		return this.rewardedAd != null && this.rewardedAd.isLoaded();
	}

	@Override
	public void destroy() {
		// Unregisters, so the proxy stops relaying events of the shared ad to this adapter.
		this.provider.rewardedListenerProxy.unregisterListener(this);
		this.rewardedAd = null;
	}

	@Override
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void setEventListener(AdapterEvents listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		// Valid only after load; before it, rewardedAd is null and this throws.
		this.rewardedAd.show();
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		// Load results go through the tracker, whose listener setLoadListener sets.
		this.eventTracker.onLoaded();
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		this.eventTracker.onErrorCode(errorCode);
	}

	@Override
	public void onRewardedVideoAdOpened() {
		// Show, click and close events pass this adapter and are dropped while no event listener
		// is set.
		if (this.listener != null) {
			this.listener.onAdShown(this);
		}
	}

	@Override
	public void onRewardedVideoStarted() {
	}

	@Override
	public void onRewarded(RewardItem rewardItem) {
		// The reward is what counts as completion; its type and amount are not passed on.
		if (this.listener != null) {
			this.listener.onVideoCompleted();
		}
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
		if (this.listener != null) {
			this.listener.onAdClicked(this);
		}
	}

	@Override
	public void onRewardedVideoAdClosed() {
		if (this.listener != null) {
			this.listener.onAdClosed(this);
		}
	}

	@Override
	public void onRewardedVideoCompleted() {
	}
}
