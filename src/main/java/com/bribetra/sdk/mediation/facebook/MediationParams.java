package com.bribetra.sdk.mediation.facebook;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.adcache.AdEventTracker;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.nativead.FacebookBannerAdLoader;
import com.bribetra.sdk.mediation.nativead.FacebookNativeAdLoader;
import com.bribetra.sdk.mediation.nativead.NativeAdLoader;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.nativead2.NativeAdEventListener;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.internal.protocol.AdErrorType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// The Facebook native renderer: loads native ads when the app's layout has a media view for the cover, else native
// banner ads, through the loader of that kind, and binds them to the app's views through it.
public final class MediationParams implements MediationAdRenderer, NativeAdLoader.LoadListener {
    public final MediationProvider2 config;
    private final Context context;
    private AdRequest2 request = null;
    private AdListener2 listener = null;
    /**
     * One ad is requested unless setNbAds says otherwise.
     */
    private int nbAds = 1;
    private NativeAdOptions options = null;
    private NativeAdLoader<? extends NativeAdBase> loader = null;

    public MediationParams(MediationProvider2 provider, Context context) {
        this.config = provider;
        this.context = context;
    }

    @Override
    public MediationProvider2 getProvider() {
        return this.config;
    }

    @Override
    public AdConfig2 getCacheSettings() {
        return this.request;
    }

    @Override
    public void init() {
    }

    @Override
    public void setExtras(JSONObject extras) {
        // Must run before load(), which hands this request to the loader.
        this.request = new AdRequest2(extras);
    }

    @Override
    public void setDataListener(com.bribetra.sdk.mediation.AdRequest2 listener) {
    }

    @Override
    public void setLoadListener(AdListener2 listener) {
        this.listener = listener;
    }

    /**
     * No optional feature type is supported.
     */
    @Override
    public boolean isSupported(int type) {
        return false;
    }

    @Override
    public void setNbAds(int nbAds) {
        this.nbAds = nbAds;
    }

    @Override
    public void setNativeAdOptions(NativeAdOptions options) {
        this.options = options;
    }

    @Override
    public void load() {
        // options is read without a null check, so setNativeAdOptions must come before load().
        if (this.options.usesMediaViewForCover()) {
            this.loader = new FacebookNativeAdLoader(this.context, this, this.request, this.nbAds, this.options);
        } else {
            this.loader = new FacebookBannerAdLoader(this.context, this, this.request, this.nbAds, this.options);
        }
        // The loader reports back through onAdsLoaded, onNetworkError and onException.
        this.loader.listener = this;
        this.loader.loadAds();
    }

    @Override
    public boolean isReady() {
        // Ready only after load() has run and the loader holds at least one ad.
        return this.loader != null && !this.loader.loadedAds.isEmpty();
    }

    @Override
    public List<NativeAdItem> getNativeAds() {
        // Gives a copy, so callers and destroy() can iterate while the loader's list changes.
        // Before load() the list is empty.
        return this.loader == null ? new ArrayList<NativeAdItem>() : new ArrayList<NativeAdItem>(this.loader.loadedAds);
    }

    @Override
    public void destroy() {
        // Each item's source must be a NativeAdBase, or the cast throws. Clearing the loader
        // afterwards makes isReady false and getNativeAds empty.
        for (NativeAdItem ad : this.getNativeAds()) {
            ((NativeAdBase) ad.source).destroy();
        }
        this.loader = null;
    }

    @Override
    public void setEventListener(NativeAdEventListener listener) {
    }

    @Override
    public void onEvent(NativeAd nativeAd, AdEventTracker event) {
    }

    @Override
    public void onAdClicked(Context context, NativeAd nativeAd) {
        // the network opens its own clicks on the views it registered
    }

    @Override
    public boolean hasImpressionListener() {
        return false;
    }

    @Override
    public void notifyImpression(NativeAd nativeAd) {
    }

    @Override
    public void bindView(NativeAd nativeAd, ViewGroup container) {
        // Needs a loaded renderer: after destroy() or before load() the loader is null.
        this.loader.registerView(nativeAd, container);
    }

    @Override
    public void unbindView(NativeAd nativeAd) {
        ((NativeAdItem) nativeAd).unbindView();
    }

    @Override
    public Drawable createDrawable(Context context) {
        return null;
    }

    @Override
    public void onAdsLoaded() {
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
    }

    @Override
    public void onNetworkError(AdError error) {
        // Only Facebook's no-fill code becomes NO_FILL; every other code is reported as a network
        // error.
        this.onMediationError(new AdError2(this, error.getErrorCode() == AdErrorType.NO_FILL.getErrorCode() ? AdError2.ErrorType.NO_FILL
                : AdError2.ErrorType.NETWORK_ERROR, error.getErrorMessage()));
    }

    @Override
    public void onMediationError(AdError2 error) {
        // Without a load listener, failures are dropped.
        if (this.listener != null) {
            this.listener.onAdLoadFailed(error);
        }
    }

    @Override
    public void onException(Throwable e) {
        this.onMediationError(new AdError2(this, AdError2.ErrorType.INTERNAL_ERROR, e));
    }
}
