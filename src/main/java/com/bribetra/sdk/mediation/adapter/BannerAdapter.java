/*
 * Adapts the SDK's own image and HTML banners to the mediation banner contract. The mediation
 * layer sets listeners, then passes the network JSON to setExtras, which creates the config and
 * the loader, so it must run before load. load fixes the layout parameters and starts the loader
 * on a background thread. Loader results go to the data listener and the AdNotifier. getView then
 * builds a WebAdView whose impression and click hooks send report requests and forward clicks to
 * the banner listener.
 */
package com.bribetra.sdk.mediation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.error.UnsupportedSizeException;
import com.bribetra.sdk.format.AdSize2;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.adcache.AdContext;
import com.bribetra.sdk.adcache.AdFormat2;
import com.bribetra.sdk.format.adcache.CreativeType;
import com.bribetra.sdk.data.NetworkConfig;
import com.bribetra.sdk.data.VideoConfig;
import com.bribetra.sdk.manager.AdvertisingIdManager;
import com.bribetra.sdk.manager.ads.loader.AdLoader;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.banner.BannerAdListener;
import com.bribetra.sdk.request.HttpPostRequest;
import com.bribetra.sdk.request.ReportRequest;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.device.DensityUtil2;
import com.bribetra.sdk.util.intent.ActivityGuard;
import com.bribetra.sdk.util.intent.uri.DelayedActionTimer;
import com.bribetra.sdk.view.WebAdView;

import strings.StringDecoder;

import org.json.JSONObject;

public final class BannerAdapter implements com.bribetra.sdk.mediation.banner.BannerAdapter {
	
	private MediationProvider provider = null;
	
	private Context context = null;
	
	AdFormat2 format = null;
	VideoConfig adData = null;
	private ViewGroup.LayoutParams layoutParams = null;
	private WebAdView view = null;
	
	AdLoader loader = null;
	private FileCacheManager adCache = FileCacheManager.getInstance();
	
	AdNotifier reporter = new AdNotifier(this);
	AdRequest2 loadListener = null;
	
	BannerAdListener showListener = null;
	
	/**
	 * Passed through as the consent flag on impression and click requests, and to the banner
	 * listener on clicks.
	 */
	boolean useCache;
	
	public BannerAdapter(MediationProvider provider, Context context, AdFormat2 format, boolean useCache) {
		this.provider = provider;
		this.context = context;
		this.format = format;
		this.useCache = useCache;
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
	public void setBannerListener(BannerAdListener listener) {
		this.showListener = listener;
	}
	
	@Override
	public boolean isSupported(int type) {
		return type == CreativeType.IMAGE || type == CreativeType.HTML;
	}
	
	@Override
	public void init() {
		
	}
	
	@Override
	public void setExtras(JSONObject json) throws FormattedException {
		if (json == null) {
			// Null extras are rejected with the provider name, because load and getSize both read
			// the config built here.
			throw new CauseWrappingException(this.provider.getName());
		}
		
		this.adData = new VideoConfig(json);
		this.loader = new AdLoader();
	}
	
	@Override
	public AdConfig2 getCacheSettings() {
		return this.adData;
	}
	
	@Override
	public void load() throws UnsupportedSizeException {
		this.adCache.addListener(this.adData);
		
		// An auto format with both dimensions present falls to computeSize instead. For example, a
		// screen 800 dp wide gets a height of dpToPx(90), while one 400 dp wide gets dpToPx(50).
		if (this.format == AdFormat2.BANNER_AUTO && (this.adData.height == null || this.adData.width == null)) {
			// Auto-sized banner: full width, taller on large screens.
			this.layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					DensityUtil2.dpToPx(this.context, DensityUtil2.getScreenWidthDp(this.context) >= 720.0 ? 90 : 50)
			);
		} else {
			AdSize2 size = this.computeSize();
			
			this.layoutParams = new ViewGroup.LayoutParams(size.width, size.height);
		}
		
		// The callback is set before the loader thread starts, so no result from that load can
		// arrive unhandled.
		this.loader.setCallback(this.loaderCallback);
		
		(new Object[1])[0] = this.adData.networkId;
		
		try {
			// Loading runs on a new thread, so loader callbacks may come off the calling thread. A
			// throwable there is reported and logged inside the thread and never reaches the
			// caller of load.
			Thread t = new Thread(new Runnable() {
				public void run() {
					try {
						BannerAdapter.this.loader.load(BannerAdapter.this.adData);
					} catch (Throwable e) {
						ErrorReportingHelper.report(StringDecoder.decode(""), BannerAdapter.this.adData, e);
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
		// Needs setExtras to have run, since the loader is created there. It also needs load to
		// have set layoutParams.
		return this.layoutParams != null && this.loader.isLoaded(this.adData);
	}
	
	@Override
	public void destroy() {
		// Detaching the callback first keeps late loader results from reaching the notifier after
		// destroy.
		if (this.loader != null) {
			this.loader.setCallback(null);
		}
		this.loader = null;
		FileCacheManager.getInstance().removeListener(this.adData);
		
		this.view = null;
		
		this.adCache.removeListener(this.adData);
		this.adCache.cleanStaleFiles();
	}
	
	@Override
	public MediationProvider2 getProvider() {
		return provider;
	}
	
	/**
	 * Uses the same sizing rule as load but returns pixels. It takes the display's full pixel
	 * width where load uses MATCH_PARENT.
	 */
	public AdSize2 getSize() throws UnsupportedSizeException {
		if (this.format == AdFormat2.BANNER_AUTO && (this.adData.height == null || this.adData.width == null)) {
			return new AdSize2(
					DensityUtil2.getDisplayMetrics(context).widthPixels,
					DensityUtil2.dpToPx(this.context, DensityUtil2.getScreenWidthDp(this.context) >= 720.0 ? 90 : 50)
			);
		}
		
		return this.computeSize();
	}
	
	@Override
	public View getView() {
		// Each call builds a new WebAdView and replaces the stored one. It uses the layoutParams
		// chosen by load, so load should come first.
		this.view = new WebAdView(this.context, this.format, this.adData, AdvertisingIdManager.getInstance().getCachedInfo(true, true).mediationConfig);
		this.view.setLayoutParams(this.layoutParams);
		
		this.view.impressionChecker.callback = impressionCallback;
		
		this.view.bridge.clickListener = clickCallback;
		
		return this.view;
	}
	
	private AdSize2 computeSize() throws UnsupportedSizeException {
		AdSize2 size = null;
		
		// Auto banners reach here only with explicit width and height, which are converted from dp
		// to pixels. Medium, small and large banners take the format's own size, and any other
		// format throws UnsupportedSizeException.
		switch (this.format) {
			case BANNER_AUTO:
				size = new AdSize2(
						DensityUtil2.dpToPx(this.context, this.adData.width.intValue()),
						DensityUtil2.dpToPx(this.context, this.adData.height.intValue())
				);
				break;
			case BANNER_MEDIUM:
			case BANNER_SMALL:
			case BANNER_LARGE:
				size = this.format.toSize(this.context);
				break;
			default:
				throw new UnsupportedSizeException(this, this.format);
		}
		
		return size;
	}
	
	/**
	 * Ad info goes to the data listener as the config's JSON, while load success and failure go to
	 * the AdNotifier.
	 */
	private final AdLoader.Callback loaderCallback = new AdLoader.Callback() {
		@Override
		public void onAdInfo() {
			if (BannerAdapter.this.loadListener != null) {
				BannerAdapter.this.loadListener.onDataProvided(BannerAdapter.this, BannerAdapter.this.adData.toJsonObject());
			}
		}
		
		@Override
		public void onLoaded() {
			BannerAdapter.this.reporter.notifyLoaded();
		}
		
		@Override
		public void onError(Exception e) {
			BannerAdapter.this.reporter.notifyFailed(e);
		}
	};
	
	/**
	 * When the impression timer reports, a banner report is built from the network config and the
	 * timer's elapsed flag.
	 */
	private DelayedActionTimer.Callback impressionCallback = new DelayedActionTimer.Callback() {
		@Override
		public void onResult(NetworkConfig networkConfig, Boolean timeElapsed) {
			ReportRequest request = new ReportRequest();
			request.primaryAd = AdFormat.BANNER;
			request.secondaryAd = new AdContext(BannerAdapter.this.format.size);
			request.consent = BannerAdapter.this.useCache;
			request.placement = StringDecoder.decode("");
			request.format = networkConfig;
			request.tracking = timeElapsed;
			request.execute();
		}
	};
	
	/**
	 * The banner listener is told first, then a click request is posted for the same network
	 * config.
	 */
	private ActivityGuard.ClickListener clickCallback = new ActivityGuard.ClickListener() {
		@Override
		public void onClick(NetworkConfig networkConfig) {
			if (BannerAdapter.this.showListener != null) {
				BannerAdapter.this.showListener.onAdClicked(BannerAdapter.this, BannerAdapter.this.useCache);
			}
			
			HttpPostRequest request = new HttpPostRequest();
			request.primaryAd = AdFormat.BANNER;
			request.secondaryAd = new AdContext(BannerAdapter.this.format.size);
			request.consent = BannerAdapter.this.useCache;
			request.token = StringDecoder.decode("");
			request.ad = networkConfig;
			request.execute();
		}
	};
	
}
