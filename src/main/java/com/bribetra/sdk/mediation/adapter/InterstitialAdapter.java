/*
 * Adapts the SDK's own full-screen ads to the mediation interstitial contract. setExtras builds
 * the WebConfig and the loader. load starts loading on a background thread and relays the
 * callbacks to the data listener and the AdNotifier. show sends the config in an intent that
 * starts the SDK activity. Events from that activity come back through a listener registered on
 * BribeTraActivity and are forwarded to the interstitial listener.
 */
package com.bribetra.sdk.mediation.adapter;

import android.app.Activity;
import android.content.Intent;

import com.bribetra.sdk.BribeTraActivity;
import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.data.WebConfig;
import com.bribetra.sdk.manager.ads.loader.AdLoader;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.interstitial.AdapterContract;
import com.bribetra.sdk.mediation.interstitial.InterstitialListener2;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.intent.BrowserIntentBuilder;

import strings.StringDecoder;

import org.json.JSONObject;

public final class InterstitialAdapter implements AdapterContract {
	
	private MediationProvider provider = null;
	
	Activity activity = null;
	WebConfig adData = null;
	AdLoader loader = null;
	private FileCacheManager cache = FileCacheManager.getInstance();
	AdNotifier reporter = new AdNotifier(this);
	AdRequest2 loadListener = null;
	InterstitialListener2 showListener = null;
	
	public InterstitialAdapter(MediationProvider provider) {
		this.provider = provider;
	}

	@Override
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void setLoadListener(AdListener2 listener) {
		this.reporter.listener = listener;
	}
	
	@Override
	public void setDataListener(AdRequest2 listener) {
		this.loadListener = listener;
	}
	
	@Override
	public void setListener(InterstitialListener2 listener) {
		this.showListener = listener;
	}
	
	@Override
	public boolean isSupported(int type) {
		// Accepts every creative type, while the banner adapter takes only image and HTML.
		return true;
	}
	
	/**
	 * Needs the activity set beforehand, by setActivity or createInterstitialAd, because AdTracker
	 * uses it as its context. The manifest checks throw if they find an issue.
	 */
	@Override
	public void init() {
		(new AdTracker(this, this.activity)).sendEvents();
	}
	
	@Override
	public void setExtras(JSONObject json) throws FormattedException {
		if (json == null) {
			throw new CauseWrappingException(this.provider.getName());
		}
		
		this.adData = new WebConfig(json);
		this.loader = new AdLoader();
	}
	
	@Override
	public AdConfig2 getCacheSettings() {
		return this.adData;
	}
	
	@Override
	public void load() {
		// This registration is paired with removeListener in destroy.
		this.cache.addListener(this.adData);
		
		this.loader.setCallback(this.loaderCallback);
		
		(new Object[1])[0] = this.adData.networkId;

		try {
			// As in the banner adapter, a throwable during loading is reported and logged on the
			// new thread and never reaches the caller.
			Thread t = new Thread(new Runnable() {
				public void run() {
					try {
						InterstitialAdapter.this.loader.load(InterstitialAdapter.this.adData);
					} catch (Throwable e) {
						ErrorReportingHelper.report(StringDecoder.decode(""), InterstitialAdapter.this.adData, e);
						Logger.error(StringDecoder.decode(""), e);
					}
				}
			});
			t.start();
		} catch (InternalError e) {
			
		}
	}
	
	@Override
	public boolean isReady() {
		// Needs setExtras first, since the loader is created there.
		return this.loader.isLoaded(this.adData);
	}
	
	@Override
	public void destroy() {
		if (this.loader != null) {
			this.loader.setCallback(null);
		}
		this.loader = null;
		this.cache.removeListener(this.adData);
		
		this.cache.cleanStaleFiles();
		// The data listener is dropped as well, after the loader callback has already been
		// detached.
		this.loadListener = null;
	}
	
	@Override
	public MediationProvider2 getProvider() {
		return provider;
	}
	
	@Override
	public void show() {
		// The event listener is registered before the intent is sent, so events from the new
		// screen can reach this adapter.
		BribeTraActivity.setEventListener(this.eventListener);
		
		BrowserIntentBuilder builder = new BrowserIntentBuilder(this.activity);
		builder.settings = this.adData;
		builder.options = AdFormat.INTERSTITIAL;
		
		Intent intent = builder.buildIntent();
		this.activity.startActivity(intent);
		
		// onAdShown fires as soon as startActivity returns, not when the screen actually appears.
		if (this.showListener != null) {
			this.showListener.onAdShown();
		}
	}
	
	private final AdLoader.Callback loaderCallback = new AdLoader.Callback() {
		@Override
		public void onAdInfo() {
			if (InterstitialAdapter.this.loadListener != null) {
				InterstitialAdapter.this.loadListener.onDataProvided(InterstitialAdapter.this, InterstitialAdapter.this.adData.toJsonObject());
			}
		}
		
		@Override
		public void onLoaded() {
			InterstitialAdapter.this.reporter.notifyLoaded();
		}
		
		@Override
		public void onError(Exception e) {
			InterstitialAdapter.this.reporter.notifyFailed(e);
		}
	};
	
	/**
	 * Maps activity events to the interstitial listener. A display error is wrapped as an AdError2
	 * of type DISPLAY_FAILED.
	 */
	private BribeTraActivity.EventListener eventListener = new BribeTraActivity.EventListener() {
		@Override
		public void onAdClicked() {
			if (InterstitialAdapter.this.showListener != null) {
				InterstitialAdapter.this.showListener.onAdClicked(InterstitialAdapter.this);
			}
		}
		
		@Override
		public void onAdHidden() {
			if (InterstitialAdapter.this.showListener != null) {
				InterstitialAdapter.this.showListener.onAdDismissed(InterstitialAdapter.this);
			}
		}
		
		@Override
		public void onError() {
			if (InterstitialAdapter.this.showListener != null) {
				InterstitialAdapter.this.showListener.onAdError(InterstitialAdapter.this, new AdError2(InterstitialAdapter.this, AdError2.ErrorType.DISPLAY_FAILED));
			}
		}
	};
	
}
