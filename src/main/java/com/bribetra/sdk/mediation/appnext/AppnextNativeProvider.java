/*
 * Loads native ads through the Appnext API and wraps each returned AppnextAd in a NativeAdItem for
 * the mediation layer. setExtras parses the placement config and setNbAds sets the count. load
 * then builds an AppnextAPI whose listener fills nativeAds and reports the outcome through
 * AppnextAdEvents. Impressions, clicks, privacy clicks and video start and end events on a wrapped
 * item go back to the same AppnextAPI, using the item's source ad. destroy drops the API and
 * clears the loaded items.
 */
package com.bribetra.sdk.mediation.appnext;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.nativead2.NativeAdEventListener;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.adcache.AdEventTracker;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class AppnextNativeProvider implements MediationAdRenderer {
    private AppnextProvider provider = null;
    private Context context = null;
    private AppnextConfig config = null;
    private JSONObject configJson = null;
    /**
     * Number of ads asked for per load; it stays 0 until setNbAds is called.
     */
    private int adCount;
    private AppnextAPI api = null;
    /**
     * Filled by onAdsLoaded and emptied by destroy; isReady is true once it holds at least one
     * item.
     */
    List<NativeAdItem> nativeAds = new ArrayList<>();
    /**
     * Holds the load listener given to setLoadListener and receives the loaded and error signals
     * from adListener.
     */
    AppnextAdEvents callback = new AppnextAdEvents(this);
    /**
     * Optional receiver of click events; onAdClicked checks it for null before use.
     */
    private NativeAdEventListener listener = null;
    /**
     * Every loaded ad is appended to nativeAds before markLoaded is signalled, so the list is
     * filled by the time success is reported.
     */
    private AppnextAPI.AppnextAdListener adListener = new AppnextAPI.AppnextAdListener() {
        @Override
        public void onAdsLoaded(ArrayList<AppnextAd> arrayList) {
            // An empty result list still reaches markLoaded, and isReady then stays false.
            for (AppnextAd item : arrayList) {
                AppnextNativeProvider.this.nativeAds.add(createNativeAd(item));
            }
            AppnextNativeProvider.this.callback.markLoaded();
        }

        @Override
        public void onError(String s) {
            // The Appnext error text is passed unchanged to the event helper.
            AppnextNativeProvider.this.callback.onError(s);
        }
    };

    public AppnextNativeProvider(AppnextProvider provider, Context context) {
        this.provider = provider;
        this.context = context;
    }

    @Override
    public boolean isReady() {
        return this.nativeAds.size() > 0;
    }

    @Override
    public void load() {
        // setExtras must have run first, since config supplies the placement id. Each call
        // replaces any earlier api instance.
        this.api = new AppnextAPI(this.context, this.config.placementId);
        this.api.setAdListener(this.adListener);
        this.api.setCreativeType(StringDecoder.decode(""));
        // Asks for adCount ads; if setNbAds was never called, the count is 0.
        this.api.loadAds(new AppnextAdRequest().setCount(this.adCount));
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        // notifyImpression, onEvent, onAdClicked and onPrivacyClick all use api, so they belong
        // before destroy or after a new load.
        this.api = null;
        this.nativeAds.clear();
    }

    public JSONObject getConfigJson() {
        return this.configJson;
    }

    @Override
    public void setExtras(JSONObject jsonObject) throws FormattedException {
        this.config = new AppnextConfig(jsonObject);
        // The raw JSON is kept next to the parsed config for getConfigJson. If parsing throws,
        // neither field changes.
        this.configJson = jsonObject;
    }

    @Override
    public void setNbAds(int adCount) {
        this.adCount = adCount;
    }

    @Override
    public boolean isSupported(int eCPM) {
        // Reports no eCPM value as supported, whatever the input.
        return false;
    }

    @Override
    public void setLoadListener(AdListener2 listener) {
        this.callback.listener = listener;
    }

    @Override
    public AdConfig2 getCacheSettings() {
        return this.config;
    }

    @Override
    public MediationProvider2 getProvider() {
        return this.provider;
    }

    @Override
    public boolean hasImpressionListener() {
        // True because notifyImpression forwards each impression to the Appnext API itself.
        return true;
    }

    @Override
    public void setNativeAdOptions(NativeAdOptions options) {
    }

    /**
     * Returns null for a null or empty URL, so the item gets no image slot rather than an empty
     * link. Otherwise it returns an ImageInfo of the given type that holds the URL.
     */
    private static NativeAdItem.ImageInfo createImage(NativeAd.Image.Type type, String nativeImage) {

        if (nativeImage == null || nativeImage.length() == 0) {
            return null;
        }

        NativeAdItem.ImageInfo image = null;
        image = new NativeAdItem.ImageInfo(type);
        image.url = nativeImage;

        return image;
    }

    /**
     * The Appnext ad becomes the item's source, so later callbacks can cast it back and report to
     * the API.
     */
    final NativeAdItem<AppnextAd> createNativeAd(AppnextAd ad) {
        NativeAdItem<AppnextAd> nativeAd = new NativeAdItem<AppnextAd>(this, ad);
        nativeAd.setTitle(ad.getAdTitle());
        nativeAd.setDescription(ad.getAdDescription());
        // Every item gets the same decoded call-to-action text rather than one taken from the ad.
        nativeAd.setCallToAction(StringDecoder.decode(""));

        try {
            // A null or non-numeric rating such as "n/a" throws inside parseFloat and is
            // swallowed, leaving rating unchanged.
            nativeAd.rating = Float.parseFloat(ad.getStoreRating());
        } catch (Throwable t) {
        }

        nativeAd.icon = AppnextNativeProvider.createImage(NativeAd.Image.Type.ICON, ad.getImageURL());
        nativeAd.cover = AppnextNativeProvider.createImage(NativeAd.Image.Type.COVER, ad.getWideImageURL());

        // A video link is attached only when the provider config is trackable, and the full video
        // URL wins over the 30-second one. For example, a full URL of "" and a 30-second URL of
        // "v.mp4" give name "v.mp4". With neither present, details ends up null.
        if (this.provider.config.trackable) {
            final boolean medium = ad.getVideoUrl() != null && ad.getVideoUrl().length() > 0;
            final boolean small = ad.getVideoUrl30Sec() != null && ad.getVideoUrl30Sec().length() > 0;
            NativeAdItem.AdDetails details = new NativeAdItem.AdDetails();
            if (medium) {
                details.name = ad.getVideoUrl();
            } else if (small) {
                details.name = ad.getVideoUrl30Sec();
            }
            if (details.name == null) {
                details = null;
            }
            nativeAd.details = details;
        }

        // Every item gets an empty TextValue as its link info.
        nativeAd.linkInfo = new NativeAdItem.TextValue();

        return nativeAd;
    }

    @Override
    public void unbindView(NativeAd nativeAd) {
        NativeAdItem ad = (NativeAdItem) nativeAd;
        ad.unbindView();
    }

    @Override
    public void bindView(NativeAd nativeAd, ViewGroup nativeAdContainer) {
        NativeAdItem ad = (NativeAdItem) nativeAd;
        ad.bindView(nativeAdContainer, true);
    }

    @Override
    public void notifyImpression(NativeAd nativeAd) {
        NativeAdItem ad = (NativeAdItem) nativeAd;
        // The cast relies on the item having been built by createNativeAd, whose source is an
        // AppnextAd.
        api.adImpression((AppnextAd) ad.source);
    }

    @Override
    public void onEvent(NativeAd nativeAd, AdEventTracker eventTracker) {
        NativeAdItem ad = (NativeAdItem) nativeAd;

        // Only VIDEO_START and VIDEO_END are forwarded; all other event types are ignored.
        if (eventTracker.eventType == AdEventTracker.EventType.VIDEO_START) {
            this.api.videoStarted((AppnextAd) ad.source);
        }
        if (eventTracker.eventType == AdEventTracker.EventType.VIDEO_END) {
            this.api.videoEnded((AppnextAd) ad.source);
        }
    }

    @Override
    public List<NativeAdItem> getNativeAds() {
        return this.nativeAds;
    }

    @Override
    public void setDataListener(AdRequest2 adRequest) {
    }

    public View createBrandingView(Context context) {
        return null;
    }

    @Override
    public void onAdClicked(Context context, NativeAd nativeAd) {
        NativeAdItem ad = (NativeAdItem) nativeAd;
        // The click is reported to Appnext first, then to the optional event listener.
        api.adClicked((AppnextAd) ad.source);

        if (this.listener != null) {
            this.listener.onAdClicked(nativeAd);
        }
    }

    public View createMediaView(Context context, NativeAd nativeAd, ImageConfig imageConfig, ViewGroup.LayoutParams params) {
        return null;
    }

    @Override
    public void setEventListener(NativeAdEventListener nativeAdEventListener) {
        this.listener = nativeAdEventListener;
    }

    public View createAdChoicesView(Context context, NativeAd nativeAd) {
        return null;
    }

    public void onPrivacyClick(Context context, NativeAd nativeAd) {
        NativeAdItem ad = (NativeAdItem) nativeAd;
        api.privacyClicked((AppnextAd) ad.source);
    }

    @Override
    public final Drawable createDrawable(Context context) {
        Resources res = context.getResources();
        String pkg = context.getApplicationInfo().packageName;
        // getIdentifier returns 0 when the app package has no resource with the decoded name and
        // type, and that case yields a null drawable.
        int id = context.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), pkg);
        if (id == 0) {
            return null;
        }
        return res.getDrawable(id);
    }
}
