/*
 * Loads AppLovin native ads and turns each into a NativeAdItem for the mediation layer's native
 * renderer. setNbAds sets how many ads to request and keep; load asks the SDK's native ad service
 * for that count, and the callback copies title, description, call to action, rating and image
 * URLs into items appended to the ads list. Binding, clicks and impressions are then handled per
 * item: a click opens the ad's click URL through the item's view binder, and an impression posts
 * its tracking URL through the SDK's postback service. The view-creation hooks return null, and
 * destroy releases each item's container before clearing the list.
 */
package com.bribetra.sdk.mediation.applovin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.adcache.AdEventTracker;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.nativead2.NativeAdEventListener;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class NativeAdProvider implements MediationAdRenderer {

    private AppLovinAdapter adapter = null;
    private Context context = null;

    /**
     * Zero until setNbAds is called; load passes it to AppLovin and the callback keeps at most
     * this many ads.
     */
    int maxAds;
    /**
     * Grows with each successful load and is emptied only by destroy, so repeated loads add up.
     */
    List<NativeAdItem> ads = new ArrayList<>();
    /**
     * The provider is recorded as the source of load errors.
     */
    AdLoadNotifier notifier = new AdLoadNotifier(this);

    public NativeAdProvider(AppLovinAdapter appLovinAdapter, Context context) {
        this.adapter = appLovinAdapter;
        this.context = context;
    }

    private NativeAdEventListener nativeListener = null;

    private AppLovinNativeAdLoadListener loadListener = new AppLovinNativeAdLoadListener() {
        @Override
        public void onNativeAdsLoaded(List list) {
            // The loop bound is the smaller of maxAds and the delivered count; e.g. maxAds 3 with
            // 5 ads returned keeps the first three, and maxAds 0 keeps none.
            for (int i = 0; i < Math.min(NativeAdProvider.this.maxAds, list.size()); i++) {
                AppLovinNativeAd source = (AppLovinNativeAd) list.get(i);
                // The raw AppLovin ad is kept as the item's source; click and impression handling
                // cast it back.
                NativeAdItem ad = new NativeAdItem(NativeAdProvider.this, source);

                ad.setTitle(source.getTitle());
                ad.setDescription(source.getDescriptionText());
                ad.setCallToAction(source.getCtaText());
                ad.rating = source.getStarRating();
                ad.icon = NativeAdProvider.createImageInfo(NativeAd.Image.Type.ICON, source.getIconUrl());
                ad.cover = NativeAdProvider.createImageInfo(NativeAd.Image.Type.COVER, source.getImageUrl());

                NativeAdProvider.this.ads.add(ad);
            }

            // Loaded is reported even when no item was added, such as for an empty list or maxAds
            // 0; isReady then stays false unless items remain from an earlier load.
            NativeAdProvider.this.notifier.notifyLoaded();
        }

        @Override
        public void onNativeAdsFailedToLoad(int errorCode) {
            NativeAdProvider.this.notifier.notifyFailed(errorCode);
        }
    };

    static NativeAdItem.ImageInfo createImageInfo(NativeAd.Image.Type type, String url) {
        // A null or empty URL yields no image and leaves that slot of the item null; e.g. an ad
        // without a cover image gets only an icon.
        if (url == null || url.length() == 0) {
            return null;
        }

        NativeAdItem.ImageInfo image = new NativeAdItem.ImageInfo(type);
        image.url = url;
        return image;
    }

    @Override
    public void setLoadListener(AdListener2 listener) {
        this.notifier.listener = listener;
    }

    @Override
    public void setEventListener(NativeAdEventListener listener) {
        this.nativeListener = listener;
    }

    @Override
    public AdConfig2 getCacheSettings() {
        // No cache settings are returned, and setExtras ignores its input, so this provider holds
        // no zone config.
        return null;
    }

    @Override
    public void setExtras(JSONObject config) {
    }

    @Override
    public boolean isSupported(int flag) {
        return false;
    }

    @Override
    public void setNbAds(int count) {
        this.maxAds = count;
    }

    @Override
    public void setNativeAdOptions(NativeAdOptions options) {
    }

    @Override
    public void setDataListener(AdRequest2 event) {
    }

    @Override
    public void init() {

    }

    @Override
    public void load() {
        // Reads the SDK from the adapter, so adapter initialization must have finished before
        // load.
        this.adapter.sdk.getNativeAdService().loadNativeAds(this.maxAds, this.loadListener);
    }

    @Override
    public boolean isReady() {
        // True once at least one item is held from any earlier load.
        return this.ads.size() > 0;
    }

    public void onDisplayed(Context context, NativeAd ad) {
    }

    @Override
    public void onAdClicked(Context context, NativeAd ad) {
        NativeAdItem item = (NativeAdItem) ad;
        // The click URL comes from the AppLovin ad kept as the item's source.
        item.viewBinder.openUrl(context, ((AppLovinNativeAd) item.source).getClickUrl());
    }

    @Override
    public void unbindView(NativeAd ad) {
        NativeAdItem item = (NativeAdItem) ad;
        item.unbindView();
    }

    public View createView(Context context) {
        return null;
    }

    public View createViewFor(Context context, NativeAd ad) {
        return null;
    }

    public View createMediaView(Context context, NativeAd ad, ImageConfig config, ViewGroup.LayoutParams layoutParams) {
        return null;
    }

    public Drawable createDrawable(Context context) {
        return null;
    }

    public JSONObject getExtras() {
        return null;
    }

    @Override
    public List<NativeAdItem> getNativeAds() {
        return this.ads;
    }

    @Override
    public void notifyImpression(NativeAd ad) {
        NativeAdItem item = (NativeAdItem) ad;
        // The tracking URL is posted asynchronously with no callback.
        this.adapter.sdk.getPostbackService()
                .dispatchPostbackAsync(((AppLovinNativeAd) item.source).getImpressionTrackingUrl(), null);
    }

    @Override
    public void bindView(NativeAd ad, ViewGroup container) {
        NativeAdItem item = (NativeAdItem) ad;
        item.bindView(container, true);
    }

    @Override
    public void onEvent(NativeAd nativeAd, AdEventTracker eventTracker) {

    }

    @Override
    public MediationProvider2 getProvider() {
        return this.adapter;
    }

    @Override
    public boolean hasImpressionListener() {
        return true;
    }

    @Override
    public void destroy() {
        for (NativeAdItem item : this.ads) {
            // Containers are released before the list is cleared, since after clearing the items
            // are no longer reachable from here.
            item.viewBinder.releaseContainer();
        }

        this.ads.clear();

    }
}
