/*
 * Serves a single native ad built from the SDK's own config, with no network fetch. setExtras
 * parses the JSON into a NativeConfig, and load reports success at once. getNativeAds lazily
 * builds one NativeAdItem holding the text, rating and image assets, and view binding is handed to
 * that item. Impressions and clicks send report requests and ping the config's tracking URLs. A
 * click also opens the ad's URL and tells the event listener only if the URL opened.
 */
package com.bribetra.sdk.mediation.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.adcache.AdEventTracker;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.data.NativeConfig;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.nativead2.NativeAdEventListener;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.request.HttpPostRequest;
import com.bribetra.sdk.request.ReportRequest;
import com.bribetra.sdk.request.event.PingRequest;
import com.bribetra.sdk.util.intent.external.IntentLauncher;
import com.bribetra.sdk.util.storage.DeviceIdentifierStore;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public final class NativeAdapter implements MediationAdRenderer {
	
	private MediationProvider provider = null;
	
	private Context context = null;
	
	private JSONObject json = null;
	
	private NativeConfig adData = null;
	
	/**
	 * Holds at most one item, created on the first getNativeAds call and emptied by destroy.
	 */
	private List<NativeAdItem> nativeAds = new ArrayList<NativeAdItem>();
	
	private AdListener2 listener = null;
	private NativeAdEventListener eventListener = null;
	
	private int index;
	
	public NativeAdapter(MediationProvider provider, Context context) {
		this.provider = provider;
		this.context = context;
	}
	
	@Override
	public void setLoadListener(AdListener2 listener) {
		this.listener = listener;
	}
	
	@Override
	public void setDataListener(AdRequest2 listener) {
		
	}
	
	@Override
	public boolean isSupported(int type) {
		return true;
	}
	
	@Override
	public void setExtras(JSONObject json) throws FormattedException {
		// The raw JSON is kept for getConfigJson, while the parsed config drives isReady and the
		// built item.
		this.json = json;
		this.adData = new NativeConfig(json);
	}
	
	@Override
	public AdConfig2 getCacheSettings() {
		return this.adData;
	}
	
	@Override
	public MediationProvider2 getProvider() {
		return this.provider;
	}
	
	@Override
	public void load() {
		// The config from setExtras already is the ad, so there is nothing to fetch and success is
		// reported at once.
		if (this.listener != null) {
			this.listener.onAdLoaded();
		}
	}
	
	@Override
	public void destroy() {
		// Each item releases its view container before the list is emptied, so a later
		// getNativeAds builds a fresh item.
		for (NativeAdItem nativeAdItem : this.nativeAds) {
			nativeAdItem.viewBinder.releaseContainer();
		}
		this.nativeAds.clear();
	}
	
	@Override
	public boolean isReady() {
		return this.adData != null;
	}
	
	public JSONObject getConfigJson() {
		return this.json;
	}
	
	@Override
	public void setNativeAdOptions(NativeAdOptions options) {
		
	}
	
	@Override
	public void setEventListener(NativeAdEventListener eventListener) {
		this.eventListener = eventListener;
	}
	
	@Override
	public void init() {
		
	}
	
	@Override
	public List<NativeAdItem> getNativeAds() {
		// Building only when the list is empty makes repeated calls return the same single item.
		if (this.nativeAds.size() == 0) {
			NativeAdItem item = new NativeAdItem(this, this.adData);
			
			item.setTitle(this.adData.title);
			item.setDescription(this.adData.description);
			item.setCallToAction(this.adData.callToAction);
			item.rating = this.adData.rating;
			
			// A missing icon or cover asset leaves that image null.
			item.icon = createImage(this.adData, NativeAd.Image.Type.ICON, this.adData.icon);
			item.cover = createImage(this.adData, NativeAd.Image.Type.COVER, this.adData.cover);
			
			this.nativeAds.add(item);
		}
		
		return this.nativeAds;
	}
	
	@Override
	public boolean hasImpressionListener() {
		return true;
	}
	
	@Override
	public void setNbAds(int index) {
		this.index = index;
	}
	
	public View createAdView(Context context, NativeAd nativeAd) {
		return null;
	}

	public View createAdChoicesView(Context context) {
		return null;
	}

	public void unbindView(NativeAd nativeAd) {
		// Assumes the ad came from this adapter's getNativeAds; any other NativeAd type fails the
		// cast.
		NativeAdItem item = (NativeAdItem) nativeAd;
		
		item.unbindView();
	}

	public View createMediaView(Context context, NativeAd nativeAd, ImageConfig imageConfig, ViewGroup.LayoutParams layoutParams) {
		return null;
	}

	public void bindView(NativeAd mediationNativeAd, ViewGroup targetView) {
		NativeAdItem item = (NativeAdItem) mediationNativeAd;
		
		item.bindView(targetView, true);
	}

	public Drawable createDrawable(Context context) {
		return null;
	}

	@Override
	public void notifyImpression(NativeAd nativeAd) {
		NativeAdItem item = (NativeAdItem) nativeAd;
		// The IntentLauncher wraps the item's config, and its settings supply the report format
		// and the impression URLs.
		IntentLauncher reporter = new IntentLauncher((NativeConfig) item.source);
		
		ReportRequest request = new ReportRequest();
		request.primaryAd = AdFormat.NATIVE;
		request.placement = StringDecoder.decode("");
		request.format = reporter.settings;
		request.tracking = true;
		request.execute();
		
		List<String> urls = Collections.unmodifiableList(reporter.settings.impressionUrls);
		// Each impression URL gets its own ping request.
		for (String url : urls) {
			PingRequest ping = new PingRequest();
			ping.url = url;
			ping.execute();
		}
	}

	@Override
	public void onEvent(NativeAd mediationNativeAd, AdEventTracker adEventTracker) {
		
	}

	public void onAdDisplayed(Context context, NativeAd nativeAd) {
		
	}

	@Override
	public void onAdClicked(Context context, NativeAd mediationNativeAd) {
		NativeAdItem item = (NativeAdItem) mediationNativeAd;
		IntentLauncher launcher = new IntentLauncher((NativeConfig) item.source);
		
		HttpPostRequest request = new HttpPostRequest();
		request.primaryAd = AdFormat.NATIVE;
		request.token = StringDecoder.decode("");
		request.ad = launcher.settings;
		request.execute();
		
		List<String> urls = Collections.unmodifiableList(launcher.settings.clickUrls);
		for (String url : urls) {
			PingRequest ping = new PingRequest();
			ping.url = url;
			// Click pings carry the config's trackingAllowed flag.
			ping.trackingAllowed = launcher.settings.trackingAllowed;
			ping.execute();
		}
		
		// Try the main click URL first, then the fallback one.
		boolean opened = IntentLauncher.openUrl(context, launcher.settings.clickUrl);
		
		if (!opened) {
			opened = IntentLauncher.openUrl(context, launcher.settings.fallbackClickUrl);
		}
		
		// If neither URL opens, the click is still reported and pinged, but the event listener is
		// not told.
		if (opened) {
			if (this.eventListener != null) {
				this.eventListener.onAdClicked(mediationNativeAd);
			}
		}
	}
	
	private NativeAdItem.ImageInfo createImage(NativeConfig adData, NativeAd.Image.Type type, NativeConfig.Asset asset) {
		NativeAdItem.ImageInfo image = null;
		
		// A null asset yields a null image. The stored device id is attached only when the config
		// allows tracking.
		if (asset != null) {
			image = new NativeAdItem.ImageInfo(type);
			
			image.url = asset.url;
			image.width = asset.width;
			image.height = asset.height;
			
			if (adData.trackingAllowed) {
				image.deviceId = DeviceIdentifierStore.getStoredId(this.context);
			}
		}
		
		return image;
	}
	
}
