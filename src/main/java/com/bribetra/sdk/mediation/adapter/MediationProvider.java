/*
 * Describes the SDK's built-in ad source to the mediation layer and creates its banner,
 * interstitial, rewarded and native adapters, each holding this provider. It reports itself as
 * initialized and as a reporting source, and it does not support concurrent loads. Its initialize,
 * targeting and display-mode hooks are empty. Network configuration comes from the cached
 * advertising-id info.
 */
package com.bribetra.sdk.mediation.adapter;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.mediation.MediationExtras;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;

import strings.StringDecoder;

import org.json.JSONObject;

public final class MediationProvider implements MediationProvider2 {
	
	@Override
	public boolean isInitialized() {
		return true;
	}
	
	@Override
	public boolean shouldReport() {
		return true;
	}
	
	@Override
	public NetworkConfig getNetworkConfig() {
		return AdvertisingIdManager.getInstance().getCachedInfo(true, true).mediationConfig;
	}
	
	@Override
	public String getName() {
		return StringDecoder.decode("");
	}
	
	@Override
	public String getVersion(Context c) {
		return StringDecoder.decode("");
	}
	
	@Override
	public boolean supportsConcurrentLoads() {
		return false;
	}
	
	@Override
	public MediationExtras getExtras() {
		return null;
	}
	
	@Override
	public void initialize(Context c) {
		
	}
	
	@Override
	public void setTargetingInfo(TargetingInfo info) {
		
	}
	
	@Override
	public void setDisplayMode(Context c, AdDisplayMode mode) {
	
	}
	
	@Override
	public void initialize(Context c, JSONObject extras) {

	}
	
	@Override
	public com.bribetra.sdk.mediation.banner.BannerAdapter createBannerAdapter(Context c, AdFormat2 format, boolean useCache) {
		return new com.bribetra.sdk.mediation.adapter.BannerAdapter(this, c, format, useCache);
	}
	
	@Override
	public AdapterContract createInterstitialAd(Activity activity) {
		// The activity is written straight to the field, so the adapter is ready for init without
		// a separate setActivity call.
		InterstitialAdapter interstitialAdapter = new InterstitialAdapter(this);
		interstitialAdapter.activity = activity;
		return interstitialAdapter;
	}
	
	@Override
	public com.bribetra.sdk.mediation.rewarded.InterstitialAdapter createRewardedAdapter(Activity activity) {
		// Rewarded ads use InHouseAdapter, set up the same way with the activity assigned
		// directly.
		InHouseAdapter interstitialAdapter = new InHouseAdapter(this);
		interstitialAdapter.activity = activity;
		return interstitialAdapter;
	}
	
	@Override
	public MediationAdRenderer create(Context context) {
		// Each call returns a new native adapter bound to the given context.
		return new NativeAdapter(this, context);
	}
	
}
