/*
 * Feeds StartApp native ads into the mediation's native-ad base class. Each loadNextAd() call
 * starts a StartAppNativeAd request for a single ad without automatic bitmap download and keeps
 * the request object in nativeAds. On success, the listener turns the first NativeAdDetails into a
 * NativeAdItem holding title, description, rating and icon/cover URLs, then hands it to addAd.
 * Failures go to reportFailure, and conversion errors go to reportError. Impressions and clicks
 * are forwarded to the NativeAdDetails stored as each item's source, while view binding is
 * delegated to the item.
 */
package com.bribetra.sdk.mediation.startapp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.adcache.AdEventTracker;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.nativead2.BaseNativeAdAdapter;
import com.bribetra.sdk.mediation.nativead2.NativeAdEventListener;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class NativeAdAdapter extends BaseNativeAdAdapter {

    private StartAppMediation mediation = null;
    private Context context = null;
    /**
     * Grows by one entry per loadNextAd() call and is emptied only by destroy().
     */
    private List<StartAppNativeAd> nativeAds = new ArrayList<StartAppNativeAd>();
    private NativeAdEventListener nativeListener = null;

    public NativeAdAdapter(StartAppMediation mediation, Context context) {
        this.mediation = mediation;
        this.context = context;
    }

    @Override
    public final MediationProvider2 getProvider() {
        return this.mediation;
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return null;
    }

    public final JSONObject getExtras() {
        return null;
    }

    @Override
    public final void setExtras(JSONObject config) {
        //do nothing
    }

    @Override
    public final void setEventListener(NativeAdEventListener listener) {
        this.nativeListener = listener;
    }

    @Override
    public final void setDataListener(AdRequest2 request) {
        //do nothing
    }

    @Override
    public final boolean isSupported(int adFormat) {
        return false;
    }

    @Override
    public final void init() {
    }

    @Override
    public final Drawable createDrawable(Context context) {
        return null;
    }

    public final View createView(Context context) {
        return null;
    }

    @Override
    public final void showAd(Object object) {
        // do nothing
    }

    @Override
    public final void onEvent(NativeAd nativeAd, AdEventTracker nativeAdEventTracker) {
        //do nothing
    }

    /**
     * The casts assume the ad is a NativeAdItem created by this adapter with NativeAdDetails as
     * its source; any other NativeAd throws ClassCastException. The impression uses the adapter's
     * stored context, not a caller's.
     */
    @Override
    public final void notifyImpression(NativeAd nativeAd) {
        ((NativeAdDetails) ((NativeAdItem) nativeAd).source).sendImpression(this.context);
    }

    /**
     * The SDK click is sent with the caller's context before the event listener, if any, is
     * notified.
     */
    @Override
    public final void onAdClicked(Context context, NativeAd nativeAd) {
        ((NativeAdDetails) ((NativeAdItem) nativeAd).source).sendClick(context);
        if (this.nativeListener != null) {
            this.nativeListener.onAdClicked(nativeAd);
        }
    }

    @Override
    public final void bindView(NativeAd nativeAd, ViewGroup view) {
        ((NativeAdItem) nativeAd).bindView(view, true);
    }

    public final View createView(Context context, NativeAd nativeAd) {
        return null;
    }

    public final View createView(Context context, NativeAd nativeAd,
                                 ImageConfig imageConfig, ViewGroup.LayoutParams layoutParams) {
        return null;
    }

    @Override
    public final void unbindView(NativeAd nativeAd) {
        ((NativeAdItem) nativeAd).unbindView();
    }

    public final void onAdShown(Context context, NativeAd nativeAd) {
        // do nothing
    }

    @Override
    public final void destroy() {
        // Base-class cleanup runs first; clearing the list then releases every StartAppNativeAd
        // this adapter has requested.
        super.destroy();
        this.nativeAds.clear();
    }

    @Override
    public final void loadNextAd() {
        StartAppNativeAd next = new StartAppNativeAd(this.context);
        NativeAdPreferences preferences = new NativeAdPreferences();
        // Because only one ad is requested, onReceiveAd reads index 0 alone.
        preferences.setAdsNumber(1); //1 ad max
        // Only image URLs are used, via createImage, so bitmaps are not needed here.
        preferences.setAutoBitmapDownload(false);
        // Matches the fixed 150 by 150 that createImage assigns to icons.
        preferences.setImageSize(NativeAdPreferences.NativeAdBitmapSize.SIZE150X150);

        next.loadAd(preferences, this.adEventListener);
        this.nativeAds.add(next);
    }

    /**
     * Runs for each StartAppNativeAd created by loadNextAd(); the Ad it receives is cast back to
     * that type.
     */
    private AdEventListener adEventListener = new AdEventListener() {

        @Override
        public void onReceiveAd(Ad ad) {
            // Catching Throwable routes any conversion failure, such as an empty ad list or a
            // failed cast, to reportError instead of letting it escape into the SDK callback.
            try {
                StartAppNativeAd nativeAd = (StartAppNativeAd) ad;

                NativeAdDetails nativeAdDetails = nativeAd.getNativeAds().get(0);

                NativeAdItem nativeAdItem = new NativeAdItem<>(
                        NativeAdAdapter.this, nativeAdDetails
                );

                nativeAdItem.setTitle(nativeAdDetails.getTitle());
                nativeAdItem.setDescription(nativeAdDetails.getDescription());
                // The call-to-action text is a fixed decoded string and is not taken from the ad
                // details.
                nativeAdItem.setCallToAction(StringDecoder.decode(""));
                nativeAdItem.rating = nativeAdDetails.getRating();

                // The primary image URL becomes the icon and the secondary URL the cover; either
                // is null when its URL is null or empty.
                nativeAdItem.icon = NativeAdAdapter.createImage(
                        NativeAd.Image.Type.ICON,
                        nativeAdDetails.getImageUrl()
                );
                nativeAdItem.cover = NativeAdAdapter.createImage(
                        NativeAd.Image.Type.COVER,
                        nativeAdDetails.getSecondaryImageUrl()
                );

                NativeAdAdapter.this.addAd(nativeAdItem);
            } catch (Throwable t) {
                NativeAdAdapter.this.reportError(t);
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            // Every failure is reported as NO_FILL, whatever the SDK's reason.
            AdError2 error = new AdError2(
                    NativeAdAdapter.this,
                    AdError2.ErrorType.NO_FILL
            );
            NativeAdAdapter.this.reportFailure(error);
        }
    };

    /**
     * A null or empty URL yields null rather than an ImageInfo. ICON images get 150 by 150; COVER
     * images keep whatever size ImageInfo defaults to, so a cover URL produces an entry with only
     * its type and url set.
     */
    static NativeAdItem.ImageInfo createImage(NativeAd.Image.Type imageType, String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        NativeAdItem.ImageInfo img = new NativeAdItem.ImageInfo(imageType);
        img.url = url;

        if (imageType == NativeAd.Image.Type.ICON) {
            img.width = 150;
            img.height = 150;
        }
        return img;
    }

    @Override
    public final boolean hasImpressionListener() {
        return true;
    }
}
