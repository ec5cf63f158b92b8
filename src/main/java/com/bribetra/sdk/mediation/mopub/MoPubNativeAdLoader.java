/*
 * Loads MoPub native ads one request at a time and exposes them to the mediation layer as
 * NativeAdItem objects. setExtras must run before load, because loadAds reads the ad unit id that
 * setExtras parses. Each response is converted, dropped if it duplicates a held ad, and otherwise
 * appended, and a new request follows until adsToLoad items are held. The load listener gets
 * exactly one result per chain: a failure only when nothing was collected, and onAdLoaded
 * otherwise. Binding, unbinding and destruction are passed to the MoPub BaseNativeAd kept as each
 * item's source.
 */
package com.bribetra.sdk.mediation.mopub;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.adcache.AdEventTracker;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.nativead2.NativeAdEventListener;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.manifest.ManifestChecker;
import com.mopub.common.util.Drawables;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class MoPubNativeAdLoader implements MediationAdRenderer {

    private MoPubProvider provider = null;
    private Context context = null;
    private MoPubAdUnit adUnit = null;
    private JSONObject adOptions = null;
    /**
     * The target count, set by setNbAds. A value of zero or less still produces one request,
     * because load always issues one, and then onAdLoaded.
     */
    int adsToLoad;
    /**
     * Accumulates across loads and is emptied only by destroy. Both isReady and the duplicate
     * check read it.
     */
    List<NativeAdItem> nativeAds = new ArrayList<>();
    AdListener2 listener;
    /**
     * Receives the click events that onAdClicked forwards.
     */
    private NativeAdEventListener adLoadListener = null;

    public MoPubNativeAdLoader(MoPubProvider provider, Context context) {
        this.provider = provider;
        this.context = context;
    }

    /**
     * MoPubNative calls this for each request made through loadAds. Each response either grows the
     * list and triggers the next request, or ends the chain with a single listener call.
     */
    private final MoPubNative.MoPubNativeNetworkListener networkListener = new MoPubNative.MoPubNativeNetworkListener() {

        @Override
        public void onNativeLoad(NativeAd nativeAd) {
            try {
                // The cast relies on the static renderer that the ad loader registers. Any other
                // ad type throws ClassCastException, which is handled by the catch block.
                StaticNativeAd staticNativeAd = (StaticNativeAd) nativeAd.getBaseNativeAd();

                NativeAdItem<StaticNativeAd> nai = new NativeAdItem<>(MoPubNativeAdLoader.this, staticNativeAd);
                nai.setTitle(staticNativeAd.getTitle());
                nai.setDescription(staticNativeAd.getText());
                nai.setCallToAction(staticNativeAd.getCallToAction());

                // rating
                Double rating = staticNativeAd.getStarRating();
                // Star rating is optional. When it is absent, the item's rating keeps its default.
                if (rating != null) {
                    nai.rating = rating.floatValue();
                }

                // icon
                nai.icon = createImage(com.bribetra.sdk.NativeAd.Image.Type.ICON, staticNativeAd.getIconImageUrl());

                // cover
                nai.cover = createImage(com.bribetra.sdk.NativeAd.Image.Type.COVER, staticNativeAd.getMainImageUrl());

                // link info
                NativeAdItem.TextValue linkInfo = null;
                // Privacy info exists only when a click-through URL is given. The value stored is
                // the icon image URL, and openPrivacyUrl reads the click-through URL from the
                // source again.
                String privacyInformationIconClickThroughUrl = staticNativeAd.getPrivacyInformationIconClickThroughUrl();
                if (privacyInformationIconClickThroughUrl != null) {
                    linkInfo = new NativeAdItem.TextValue();

                    String privacyInformationIconImageUrl = staticNativeAd.getPrivacyInformationIconImageUrl();
                    if (privacyInformationIconImageUrl != null) {
                        linkInfo.value = staticNativeAd.getPrivacyInformationIconImageUrl();
                    }
                }
                // Stays null when there is no click-through URL.
                nai.linkInfo = linkInfo;

                // Si on a déjà une pub avec le même titre et le même call to action, on ignore la nouvelle.
                boolean skip = false;
                // Each stored ad is compared, so a response whose title and call to action match
                // any earlier ad is dropped. A null title or call to action on a stored ad throws,
                // and the catch block handles it.
                for (NativeAdItem ai : nativeAds) {
                    if (((StaticNativeAd) ai.source).getTitle().equals(nai.source.getTitle())
                            && ((StaticNativeAd) ai.source).getCallToAction().equals(
                            nai.source.getCallToAction())) {
                        skip = true;
                        break;
                    }
                }
                /* On n'a pas lancé d'exception, on a créé une ad Mopub, on est OK */
                if (skip) {
                    /* ad Mopub dupliquée ignorée, on notifie le listener */
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    // A duplicate ends the chain. No further request is made, even if fewer than
                    // adsToLoad ads are held.
                    return;
                }

                // on ajoute à la liste
                nativeAds.add(nai);

                // Example: with adsToLoad set to 3, the first two distinct responses each trigger
                // another request, and the third calls onAdLoaded.
                if (nativeAds.size() < adsToLoad) {
                    loadAds();
                } else if (listener != null) {
                    listener.onAdLoaded();
                }
            } catch (Throwable t) {
                // After reporting, the listener hears of failure only if no ad was collected. Ads
                // gathered earlier are still offered through onAdLoaded.
                ErrorReportingHelper.report(StringDecoder.decode(""), t);

                if (listener != null && nativeAds.isEmpty()) {
                    listener.onAdLoadFailed(
                            new AdError2(
                                    MoPubNativeAdLoader.this, AdError2.ErrorType.UNKNOWN, t
                            )
                    );
                } else if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }

        @Override
        public void onNativeFail(NativeErrorCode nativeErrorCode) {
            // A failure after at least one success is reported as a load, so the partial results
            // are kept.
            if (listener != null) {
                if (nativeAds.isEmpty()) {
                    AdError2.ErrorType errorType = AdError2.ErrorType.UNKNOWN;
                    // MoPub codes map onto three error types. Connection and image download
                    // problems become NETWORK_ERROR, and empty responses and no-fill become
                    // NO_FILL. Everything else, including any code not listed, stays UNKNOWN.
                    switch (nativeErrorCode) {
                        case INVALID_RESPONSE:
                            errorType = AdError2.ErrorType.UNKNOWN;
                            break;
                        case CONNECTION_ERROR:
                            errorType = AdError2.ErrorType.NETWORK_ERROR;
                            break;
                        case EMPTY_AD_RESPONSE:
                        case NETWORK_NO_FILL:
                            errorType = AdError2.ErrorType.NO_FILL;
                            break;
                        case INVALID_REQUEST_URL:
                        case UNEXPECTED_RESPONSE_CODE:
                        case SERVER_ERROR_RESPONSE_CODE:
                        case UNSPECIFIED:
                        case NETWORK_INVALID_REQUEST:
                        case NETWORK_TIMEOUT:
                        case NETWORK_INVALID_STATE:
                        case NATIVE_RENDERER_CONFIGURATION_ERROR:
                        case NATIVE_ADAPTER_CONFIGURATION_ERROR:
                        case NATIVE_ADAPTER_NOT_FOUND:
                            errorType = AdError2.ErrorType.UNKNOWN;
                            break;
                        case IMAGE_DOWNLOAD_FAILURE:
                            errorType = AdError2.ErrorType.NETWORK_ERROR;
                            break;
                    }
                    // The name of the MoPub code is passed as the error detail.
                    AdError2 error = new AdError2(
                            MoPubNativeAdLoader.this, errorType, nativeErrorCode.name()
                    );
                    listener.onAdLoadFailed(error);
                } else {
                    listener.onAdLoaded();
                }
            }
        }

    };

    /**
     * Returns null for a null or empty URL, so an item without that asset carries no image entry.
     */
    static NativeAdItem.ImageInfo createImage(com.bribetra.sdk.NativeAd.Image.Type type, String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        NativeAdItem.ImageInfo result = new NativeAdItem.ImageInfo(type);
        result.url = url;
        return result;
    }

    /* avec mopub, on passe via les renderers */
    public View createView(Context context) {

        return null;
    }

    @Override
    public void setExtras(JSONObject adOptions) throws FormattedException {
        // Parsing comes first, so a malformed entry throws before either field is replaced.
        this.adUnit = new MoPubAdUnit(adOptions);
        this.adOptions = adOptions;
    }

    @Override
    public boolean isSupported(int apiVersion) {

        return false;
    }

    @Override
    public Drawable createDrawable(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        BitmapDrawable result = Drawables.NATIVE_PRIVACY_INFORMATION_ICON.createDrawable(context);
        // The privacy icon is sized to 20 by 20 density-independent pixels, converted to pixels
        // for this screen. At density 2.0, for example, the bounds are 40 by 40.
        result.setBounds(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics));
        result.setTargetDensity(context.getResources().getDisplayMetrics());
        return result;
    }

    @Override
    public void init() {
        // The activity name and its required attribute come from decoded constants. throwIfIssues
        // runs last, after the activity check has been added.
        ManifestChecker checker = new ManifestChecker(
                StringDecoder.decode(""), context
        );

        Map<String, String> attributes = new HashMap<>();
        attributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
        checker.checkActivity(StringDecoder.decode(""), attributes);
        checker.throwIfIssues();
    }

    @Override
    public MediationProvider2 getProvider() {

        return this.provider;
    }

    @Override
    public AdConfig2 getCacheSettings() {

        // The ad unit parsed in setExtras, which is null until that method runs.
        return this.adUnit;
    }

    public JSONObject getAdOptions() {
        return adOptions;
    }

    @Override
    public List<NativeAdItem> getNativeAds() {
        return nativeAds;
    }

    @Override
    public void setNativeAdOptions(NativeAdOptions options) {
        /* NOP */
    }

    @Override
    public void setNbAds(int adsToLoad) {
        this.adsToLoad = adsToLoad;
    }

    @Override
    public boolean isReady() {
        // Reports ready once any ad is held, even if fewer than adsToLoad have arrived.
        return nativeAds.size() > 0;
    }

    @Override
    public void setLoadListener(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void setDataListener(AdRequest2 adRequest) {
        /* NOP */
    }

    @Override
    public void setEventListener(NativeAdEventListener listener) {
        this.adLoadListener = listener;
    }

    @Override
    public void onEvent(com.bribetra.sdk.NativeAd nativeAd, AdEventTracker adEventTracker) {
        /* NOP */
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindView(com.bribetra.sdk.NativeAd nativeAd, ViewGroup viewGroup) {
        // The item's views are bound first, and then prepare is called on the MoPub source with
        // the same view group.
        NativeAdItem nad = (NativeAdItem) nativeAd;
        nad.bindView(viewGroup, true);
        ((BaseNativeAd) nad.source).prepare(viewGroup);
    }

    @SuppressWarnings("unchecked")
    public View createView(Context context, com.bribetra.sdk.NativeAd nativeAd) {
        return null;
    }

    @SuppressWarnings("unchecked")
    public View createView(Context context, com.bribetra.sdk.NativeAd nativeAd, ImageConfig imageConfig, ViewGroup.LayoutParams layoutParams) {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void notifyImpression(com.bribetra.sdk.NativeAd nativeAd) {

    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAdClicked(Context context, com.bribetra.sdk.NativeAd nativeAd) {
        if (adLoadListener != null) {
            adLoadListener.onAdClicked(nativeAd);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void unbindView(com.bribetra.sdk.NativeAd nativeAd) {
        // Runs in the reverse order of bindView: the MoPub source is cleared from the view held by
        // the item's view tracker, and then the item unbinds.
        NativeAdItem nad = (NativeAdItem) nativeAd;
        ((BaseNativeAd) nad.source).clear(nad.viewTracker.view);
        nad.unbindView();
    }

    @Override
    public void load() {
        // Starts a single request, and onNativeLoad continues the chain from there.
        loadAds();
    }

    @Override
    public boolean hasImpressionListener() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public void openPrivacyUrl(Context context, com.bribetra.sdk.NativeAd nativeAd) {
        NativeAdItem nad = (NativeAdItem) nativeAd;
        // Opens the click-through URL taken from the source, not linkInfo.value, which holds the
        // icon image URL.
        nad.viewBinder.openUrl(context, ((StaticNativeAd) nad.source).getPrivacyInformationIconClickThroughUrl());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroy() {
        // Destroys each held MoPub ad, empties the list and asks the loader to cancel the queued
        // request for this ad unit. setExtras must have run first, since adUnit.adUnitId is read
        // here.
        for (NativeAdItem nad : nativeAds) {
            ((BaseNativeAd) nad.source).destroy();
        }
        nativeAds.clear();
        this.provider.loader.cancelAd(this.adUnit.adUnitId);
    }

    void loadAds() {
        // Each call creates a new MoPubNative through the provider's shared loader, which queues
        // it until the SDK is initialized.
        this.provider.loader.createNative(this.context, this.adUnit.adUnitId, networkListener);
    }

}
