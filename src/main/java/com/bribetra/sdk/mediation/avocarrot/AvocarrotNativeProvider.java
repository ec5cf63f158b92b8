/*
 * Serves Avocarrot native ads through the base native adapter. loadNextAd asks the SDK pool for an
 * ad on the configured placement and keeps the returned handle in loadedAds. When the SDK calls
 * back, onAdLoaded copies the title, text, call to action, rating, icon, cover and AdChoices icon
 * URL into a NativeAdItem whose source is the SDK ad and hands it to addAd, while failures are
 * mapped to errors and reported. bindView and unbindView attach and detach the SDK's impression
 * and click tracking on the host layout, and showAd destroys a handle and drops it from the list.
 * setExtras must run before loadNextAd, because the load reads the placement id from the parsed
 * config.
 */
package com.bribetra.sdk.mediation.avocarrot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.AdChoicesView;
import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.adcache.AdEventTracker;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.nativead2.BaseNativeAdAdapter;
import com.bribetra.sdk.mediation.nativead2.NativeAdEventListener;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.viewgroup.ViewUtils;
import com.avocarrot.sdk.mediation.ResponseStatus;
import com.avocarrot.sdk.nativeassets.NativeAssetsAd;
import com.avocarrot.sdk.nativeassets.NativeAssetsAdPool;
import com.avocarrot.sdk.nativeassets.NativeAssetsConfig;
import com.avocarrot.sdk.nativeassets.listeners.NativeAssetsAdCallback;
import com.avocarrot.sdk.nativeassets.model.AdChoice;
import com.avocarrot.sdk.nativeassets.model.Image;
import com.avocarrot.sdk.nativeassets.model.NativeAssets;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class AvocarrotNativeProvider extends BaseNativeAdAdapter {
    private AvocarrotAdapter adapter = null;
    private Context context = null;
    private AvocarrotPlacementConfig placementConfig = null;
    private JSONObject jsonConfig = null;
    /**
     * Holds every handle returned by loadNextAd until showAd destroys it and removes it.
     */
    private List<NativeAssetsAd> loadedAds = new ArrayList();
    AvocarrotResultNotifier errorMapper = new AvocarrotResultNotifier(this);
    /**
     * May be null, and clicks are then dropped instead of forwarded.
     */
    NativeAdEventListener listener = null;
    private final NativeAssetsAdCallback adCallback = new NativeAssetsAdCallback() {
        public final void onAdClicked(NativeAssetsAd nativeAssetsAd) {
            // Clicks arrive with the SDK ad, so findAd looks up the NativeAdItem built for it; if
            // none matches, the click is not forwarded.
            NativeAdItem findAd = AvocarrotNativeProvider.this.findAd(nativeAssetsAd);
            if (findAd != null && AvocarrotNativeProvider.this.listener != null) {
                AvocarrotNativeProvider.this.listener.onAdClicked(findAd);
            }
        }

        public final void onAdFailed(NativeAssetsAd nativeAssetsAd, ResponseStatus responseStatus) {
            // The result notifier converts the SDK status into the error that is passed to
            // reportFailure.
            AvocarrotNativeProvider.this.reportFailure(AvocarrotNativeProvider.this.errorMapper.toError(responseStatus));
        }

        public final void onAdLoaded(NativeAssetsAd nativeAssetsAd, NativeAssets nativeAssets) {
            AvocarrotNativeProvider avocarrotNativeProvider = AvocarrotNativeProvider.this;
            AvocarrotNativeProvider owner = AvocarrotNativeProvider.this;
            NativeAdItem nativeAdItem = new NativeAdItem<>(owner, nativeAssetsAd);
            nativeAdItem.setTitle(nativeAssets.getTitle());
            nativeAdItem.setDescription(nativeAssets.getText());
            nativeAdItem.setCallToAction(nativeAssets.getCallToAction());
            // Rating is optional; when it is absent, the item's rating keeps its initial value.
            if (nativeAssets.getRating() != null) {
                nativeAdItem.rating = (float) nativeAssets.getRating().getValue();
            }
            nativeAdItem.icon = AvocarrotNativeProvider.toImageAsset(NativeAd.Image.Type.ICON, nativeAssets.getIcon());
            nativeAdItem.cover = AvocarrotNativeProvider.toImageAsset(NativeAd.Image.Type.COVER, nativeAssets.getImage());
            AdChoice adChoice = nativeAssets.getAdChoice();
            // linkInfo stays null when the ad carries no AdChoice; otherwise it holds the AdChoice
            // icon URL.
            NativeAdItem.TextValue textValue = null;
            if (adChoice != null) {
                textValue = new NativeAdItem.TextValue();
                textValue.value = adChoice.getIcon().getUrl();
            }
            nativeAdItem.linkInfo = textValue;
            avocarrotNativeProvider.addAd(nativeAdItem);
        }

        public final void onAdOpened(NativeAssetsAd nativeAssetsAd) {
        }
    };

    public final View createCustomView(Context context) {
        return null;
    }

    public final View createAdChoicesView(Context context, NativeAd nativeAd) {
        return null;
    }

    public final View createMediaView(Context context, NativeAd nativeAd, ImageConfig imageConfig, ViewGroup.LayoutParams layoutParams) {
        return null;
    }

    /**
     * Builds a tracker for this adapter, verifies the manifest and runs an activity check with a
     * two-entry map.
     */
    @Override
    public final void init() {
        AvocarrotTracker avocarrotTracker = new AvocarrotTracker(this, this.context);
        avocarrotTracker.verifyManifest();
        HashMap hashMap = new HashMap();
        hashMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
        avocarrotTracker.tracker.checkActivity(StringDecoder.decode(""), hashMap);
    }

    @Override
    public final void notifyImpression(NativeAd nativeAd) {
    }

    @Override
    public final void bindView(NativeAd nativeAd, ViewGroup viewGroup) {
        // The casts assume the ad came from onAdLoaded here, with a NativeAssetsAd as its source;
        // any other NativeAd type throws ClassCastException.
        NativeAdItem nativeAdItem = (NativeAdItem) nativeAd;
        NativeAssetsAd nativeAssetsAd = (NativeAssetsAd) nativeAdItem.source;
        nativeAdItem.bindView(viewGroup, false);
        // Impressions are tracked on the whole container, not on individual child views.
        nativeAssetsAd.registerViewForImpression(viewGroup);
        List clickableViews = ViewUtils.collectViews(viewGroup, Collections.emptyList(), Arrays.asList(new Class[]{ViewGroup.class, AdChoicesView.class}));
        // When no views are collected, the container itself becomes the single click target so
        // clicks still register, and a warning is logged.
        if (clickableViews.isEmpty()) {
            Logger.warn(StringDecoder.decode(""));
            clickableViews = Collections.singletonList(viewGroup);
        }
        nativeAssetsAd.registerViewsForClick(clickableViews);
        // The first AdChoicesView under the container, if there is one, is registered separately
        // for AdChoices clicks; without one, only a warning is logged.
        View adChoicesView = ViewUtils.findFirst(viewGroup, AdChoicesView.class);
        if (adChoicesView != null) {
            nativeAssetsAd.registerAdChoiceViewForClick(adChoicesView);
        } else {
            Logger.warn(StringDecoder.decode(""));
        }
    }

    @Override
    public final void onEvent(NativeAd nativeAd, AdEventTracker adEventTracker) {
    }

    @Override
    public final void setDataListener(AdRequest2 adRequest) {
    }

    @Override
    public final void setEventListener(NativeAdEventListener nativeAdEventListener) {
        this.listener = nativeAdEventListener;
    }

    /**
     * Takes a NativeAssetsAd handle, destroys it in the SDK and removes it from loadedAds; an
     * object of another type throws ClassCastException.
     */
    @Override
    public final void showAd(Object obj) {
        NativeAssetsAd nativeAssetsAd = (NativeAssetsAd) obj;
        nativeAssetsAd.destroy();
        this.loadedAds.remove(nativeAssetsAd);
    }

    /**
     * The placement config is parsed before either field is assigned, so JSON without the
     * placement id throws and leaves both fields unchanged.
     */
    @Override
    public final void setExtras(JSONObject json) throws FormattedException {
        this.placementConfig = new AvocarrotPlacementConfig(json);
        this.jsonConfig = json;
    }

    @Override
    public final boolean isSupported(int i) {
        return false;
    }

    @Override
    public final Drawable createDrawable(Context context) {
        return null;
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return this.placementConfig;
    }

    @Override
    public final void onAdClicked(Context context, NativeAd nativeAd) {
    }

    /**
     * Unregisters the SDK's views before the item unbinds its own, which reverses the order
     * bindView used.
     */
    @Override
    public final void unbindView(NativeAd nativeAd) {
        NativeAdItem nativeAdItem = (NativeAdItem) nativeAd;
        ((NativeAssetsAd) nativeAdItem.source).unregisterViews();
        nativeAdItem.unbindView();
    }

    public final void onDetached(Context context, NativeAd nativeAd) {
    }

    @Override
    public final MediationProvider2 getProvider() {
        return this.adapter;
    }

    public final JSONObject getConfigJson() {
        return this.jsonConfig;
    }

    @Override
    public final boolean hasImpressionListener() {
        return false;
    }

    /**
     * Each call starts a new SDK request and appends its handle to loadedAds at once, before any
     * callback, and the result arrives later through adCallback. A null placementConfig here
     * throws NullPointerException.
     */
    @Override
    @SuppressLint({"MissingPermission"})
    public final void loadNextAd() {
        // Icons and images are not prefetched by the SDK.
        this.loadedAds.add(NativeAssetsAdPool.load(this.context, this.placementConfig.placementId, new NativeAssetsConfig.Builder().prefetchIcon(false).prefetchImage(false).prefetchAdChoiceIcon(false), this.adCallback));
    }

    public AvocarrotNativeProvider(AvocarrotAdapter avocarrotAdapter, Context context) {
        this.adapter = avocarrotAdapter;
        this.context = context;
    }

    /**
     * Returns null for a missing image, so the item's icon or cover stays null; otherwise it
     * copies the URL, width and height into an info of the given type.
     */
    static NativeAdItem.ImageInfo toImageAsset(NativeAd.Image.Type type, Image image) {
        if (image == null) {
            return null;
        }
        NativeAdItem.ImageInfo imageInfo = new NativeAdItem.ImageInfo(type);
        imageInfo.url = image.getUrl();
        imageInfo.width = image.getWidth();
        imageInfo.height = image.getHeight();
        return imageInfo;
    }
}
