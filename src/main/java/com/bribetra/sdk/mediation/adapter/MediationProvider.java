package com.bribetra.sdk.mediation.adapter;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.format.TargetingInfo;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.cache.AdDisplayMode;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.mediation.MediationExtras;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.NetworkSettings;
import com.bribetra.sdk.mediation.banner.MediationBannerAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.rewarded.MediationRewardedAdapter;

import strings.StringDecoder;

import org.json.JSONObject;

public final class MediationProvider implements MediationProvider2 {
	
	@Override
	public boolean isEnabled() {
		return true;
	}
	
	@Override
	public boolean isBuiltIn() {
		return true;
	}
	
	@Override
	public NetworkSettings getNetworkSettings() {
		return AdvertisingIdManager.getInstance().getConfig(true, true).networkSettings;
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
	public boolean hasPriority() {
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
	public void configure(Context c, JSONObject extras) {

	}
	
	@Override
	public MediationBannerAdapter createBannerAdapter(Context c, AdFormat2 format, boolean useCache) {
		return new BannerAdapter(this, c, format, useCache);
	}
	
	@Override
	public AdapterContract createInterstitialAdapter(Activity activity) {
		InterstitialAdapter interstitialAdapter = new InterstitialAdapter(this);
		interstitialAdapter.activity = activity;
		return interstitialAdapter;
	}
	
	@Override
	public MediationRewardedAdapter createRewardedAdapter(Activity activity) {
		BribeTraAdapter interstitialAdapter = new BribeTraAdapter(this);
		interstitialAdapter.activity = activity;
		return interstitialAdapter;
	}
	
	@Override
	public MediationAdRenderer createNativeAdapter(Context context) {
		return new NativeAdapter(this, context);
	}
	
}
