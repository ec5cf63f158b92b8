/*
 * Supplies Flurry native ads to the mediation native-ad pipeline built on BaseNativeAdAdapter.
 * load starts the shared session lifecycle and continues to the base load only if FlurryAgent
 * already reports a session id. Otherwise it reports a load failure through SessionChecker. Each
 * loadNextAd call creates and fetches a new FlurryAdNative, and the inner listener turns a fetched
 * ad's assets into a NativeAdItem and hands it to addAd, while FETCH errors go to reportFailure.
 * bindView and unbindView register and unregister the host view with the Flurry ad. setExtras must
 * run before loadNextAd, which reads the account id.
 */
package com.bribetra.sdk.mediation.flurry;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.adcache.AdEventTracker;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.nativead2.BaseNativeAdAdapter;
import com.bribetra.sdk.mediation.nativead2.NativeAdEventListener;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;
import com.flurry.android.ads.FlurryAdNativeListener;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class FlurryNativeAdapter extends BaseNativeAdAdapter {

    /**
     * Holds every requested FlurryAdNative so it stays referenced while its fetch is pending. It
     * grows by one on each loadNextAd call and is emptied only by destroy.
     */
    private List<FlurryAdNative> fetchedAds = new ArrayList<>();

    FlurryProvider provider;
    private Context context;
    private AccountSettings config = null;
    /**
     * The unparsed JSON from setExtras, returned as it is by getConfigJson.
     */
    private JSONObject rawConfig = null;
    /**
     * Built in the field initializer with this adapter; load reads its adapter and listener to
     * report a failure when there is no session.
     */
    private SessionChecker checker = new SessionChecker(this);

    NativeAdEventListener eventListener = null;

    private FlurryAdNativeListener nativeListener = new FlurryAdNativeListener() {
        // region Functions implémentées
        @Override
        public void onAppExit(FlurryAdNative nativeAd) {
        }

        @Override
        public void onClicked(FlurryAdNative nativeAd) {
            // Clicks count only when the Flurry object maps back to a known item and an event
            // listener is set; otherwise they are dropped.
            NativeAdItem<FlurryAdNative> ad = FlurryNativeAdapter.this.findAd(nativeAd);
            if (ad != null) {
                if (FlurryNativeAdapter.this.eventListener != null) {
                    FlurryNativeAdapter.this.eventListener.onAdClicked(ad);
                }
            }
        }

        @Override
        public void onCloseFullscreen(FlurryAdNative nativeAd) {
        }

        @Override
        public void onCollapsed(FlurryAdNative nativeAd) {
        }

        @Override
        public void onError(FlurryAdNative nativeAd, FlurryAdErrorType errorType, int errorCode) {
            // Only FETCH-type errors become load failures, and their message is just the numeric
            // code (for example, code 20 gives "20"); other error types are ignored.
            if (errorType == FlurryAdErrorType.FETCH) {
                AdError2 error = new AdError2(
                        FlurryNativeAdapter.this,
                        AdError2.ErrorType.LOAD_ERROR,
                        Integer.toString(errorCode)
                );
                FlurryNativeAdapter.this.reportFailure(error);
            }
        }

        @Override
        public void onExpanded(FlurryAdNative nativeAd) {
        }

        @Override
        public void onFetched(FlurryAdNative nativeAd) {
            FlurryNativeAdapter adapter = FlurryNativeAdapter.this;
            FlurryNativeAdapter flurryNativeAdapter = FlurryNativeAdapter.this;

            NativeAdItem<FlurryAdNative> adItem = new NativeAdItem<>(flurryNativeAdapter, nativeAd);
            // Title and description are set only when their asset exists, so otherwise they keep
            // whatever default NativeAdItem has.
            if (nativeAd.getAsset(StringDecoder.decode("")) != null) {
                adItem.setTitle(
                        nativeAd.getAsset(StringDecoder.decode(""))
                                .getValue()
                );
            }
            if (nativeAd.getAsset(StringDecoder.decode("")) != null) {
                adItem.setDescription(
                        nativeAd.getAsset(StringDecoder.decode(""))
                                .getValue()
                );
            }
            // The call to action is always set and falls back to a fixed string when the asset is
            // missing.
            adItem.setCallToAction(nativeAd.getAsset(StringDecoder.decode("")) != null
                    ? nativeAd.getAsset(StringDecoder.decode(""))
                    .getValue()
                    : StringDecoder.decode(""));
            // Null when the asset is missing or cannot be parsed; see parseAspectRatio.
            adItem.rating = FlurryNativeAdapter.parseAspectRatio(nativeAd);
            // createImage returns null when an asset is missing, so icon and cover can each be
            // null.
            adItem.icon = FlurryNativeAdapter.createImage(
                    NativeAd.Image.Type.ICON,
                    nativeAd.getAsset(StringDecoder.decode(""))
            );
            adItem.cover = FlurryNativeAdapter.createImage(
                    NativeAd.Image.Type.COVER,
                    nativeAd.getAsset(StringDecoder.decode(""))
            );
            // Details are filled in only when the provider's config has trackable set, and they
            // are null when the details asset is absent.
            if (flurryNativeAdapter.provider.config.trackable) {
                NativeAdItem.AdDetails adDetails;
                FlurryAdNativeAsset adDetailsAsset = nativeAd.getAsset(StringDecoder.decode(""));
                if (adDetailsAsset == null) {
                    adDetails = null;
                } else {
                    adDetails = new NativeAdItem.AdDetails();
                    adDetails.name = adDetailsAsset.getValue();
                }
                adItem.details = adDetails;
            }
            // Only after this call does the item become available to the base adapter; until then
            // the fetched ad is held only in fetchedAds.
            adapter.addAd(adItem);
        }

        @Override
        public void onImpressionLogged(FlurryAdNative nativeAd) {
        }

        @Override
        public void onShowFullscreen(FlurryAdNative nativeAd) {
        }
        // endregion
    };

    public FlurryNativeAdapter(FlurryProvider provider, Context context) {
        this.provider = provider;
        this.context = context;
    }

    /**
     * Splits the asset value on a separator and divides the first token by the second, so "16" and
     * "9" give about 1.7777778. The result is null when the asset is missing, when the split does
     * not give exactly two tokens, or when parsing throws. Because this is float division, a
     * second token of "0" gives Infinity or NaN rather than null.
     */
    static Float parseAspectRatio(FlurryAdNative nativeAd) {
        FlurryAdNativeAsset aspectRatio = nativeAd.getAsset(StringDecoder.decode(""));
        if (aspectRatio == null) {
            return null;
        }
        String[] aspectRatioTokens = aspectRatio.getValue().split(StringDecoder.decode(""));
        if (aspectRatioTokens.length != 2) {
            return null;
        }
        try {
            return Float.parseFloat(aspectRatioTokens[0]) / Float.parseFloat(aspectRatioTokens[1]);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Null in, null out; otherwise returns an ImageInfo of the given type whose url is the asset's
     * value.
     */
    static NativeAdItem.ImageInfo createImage(NativeAd.Image.Type type, FlurryAdNativeAsset asset) {
        if (asset == null) {
            return null;
        }
        NativeAdItem.ImageInfo image = new NativeAdItem.ImageInfo(type);
        image.url = asset.getValue();
        return image;
    }

    public JSONObject getConfigJson() {
        return this.rawConfig;
    }

    @Override
    public void init() {
    }

    @Override
    public boolean hasImpressionListener() {
        return false;
    }

    @Override
    public void setLoadListener(AdListener2 gmAdListener) {
        // Also given to the checker, so that load's no-session failure reaches the same listener
        // as the base class's load results.
        super.setLoadListener(gmAdListener);
        this.checker.listener = gmAdListener;
    }

    @Override
    public void setDataListener(AdRequest2 request) {
    }

    @Override
    public void setEventListener(NativeAdEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void setExtras(JSONObject config) throws FormattedException {
        // Parsed before the raw JSON is stored, so if parsing throws, both fields keep their
        // previous values.
        this.config = new AccountSettings(config);
        this.rawConfig = config;
    }

    @Override
    public boolean isSupported(int csm) {
        return false;
    }

    @Override
    public AdConfig2 getCacheSettings() {
        return this.config;
    }

    @Override
    public void bindView(NativeAd nativeAd, ViewGroup view) {
        // Works only for items built in onFetched, because both casts assume a NativeAdItem whose
        // source is a FlurryAdNative; the view is then registered with that Flurry ad.
        NativeAdItem adItem = (NativeAdItem) nativeAd;
        adItem.bindView(view, false);
        ((FlurryAdNative) adItem.source).setTrackingView(view);
    }

    /**
     * None of the view and drawable factories build anything; each returns null.
     */
    public View createView(Context context) {
        return null;
    }

    public View createView(Context context, NativeAd nativeAd) {
        return null;
    }

    public View createView(Context context, NativeAd nativeAd, ImageConfig imageConfig, ViewGroup.LayoutParams layoutParams) {
        return null;
    }

    @Override
    public Drawable createDrawable(Context context) {
        return null;
    }

    @Override
    public MediationProvider2 getProvider() {
        return this.provider;
    }

    @Override
    public void loadNextAd() {
        // Needs setExtras to have run first, since the account id comes from the parsed config.
        FlurryAdNative nativeAd = new FlurryAdNative(this.context, this.config.accountId);
        nativeAd.setListener(this.nativeListener);
        nativeAd.fetchAd();
        // Kept after starting the fetch so the Flurry object stays referenced until its callback
        // arrives.
        this.fetchedAds.add(nativeAd);
    }

    @Override
    public void onEvent(NativeAd nativeAd, AdEventTracker eventTracker) {
    }

    @Override
    public void notifyImpression(NativeAd nativeAd) {
    }

    @Override
    public void onAdClicked(Context context, NativeAd nativeAd) {
    }

    public void unbind(Context context, NativeAd nativeAd) {
    }

    @Override
    public void unbindView(NativeAd nativeAd) {
        // Undoes bindView: the item releases the view, then the Flurry ad unregisters it.
        NativeAdItem adItem = (NativeAdItem) nativeAd;
        adItem.unbindView();
        ((FlurryAdNative) adItem.source).removeTrackingView();
    }

    /**
     * Destroys the Flurry ad passed in, which must be a FlurryAdNative or the cast fails.
     */
    @Override
    public void showAd(Object source) {
        ((FlurryAdNative) source).destroy();
    }

    @Override
    public void load() {
        // The lifecycle starts even if the session check below fails, which keeps it paired with
        // the stop call in destroy.
        this.provider.lifecycle.start(this.context);
        SessionChecker sessionChecker = this.checker;
        boolean started;
        // With no Flurry session id, the load fails at once with LOAD_ERROR through the checker's
        // listener, and the base load is skipped.
        if (FlurryAgent.getSessionId() == null) {
            AdError2 error = new AdError2(sessionChecker.adapter,
                    AdError2.ErrorType.LOAD_ERROR,
                    StringDecoder.decode(""));
            if (sessionChecker.listener != null) {
                sessionChecker.listener.onAdLoadFailed(error);
            }
            started = false;
        } else {
            started = true;
        }
        if (started) {
            super.load();
        }
    }

    @Override
    public void destroy() {
        // The base cleanup runs first, then the held Flurry ads are released and the shared
        // session is stopped.
        super.destroy();
        this.fetchedAds.clear();
        this.provider.lifecycle.stop();
    }
}
