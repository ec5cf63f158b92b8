/*
 * Loads Mobvista native campaigns and presents each one as a NativeAdItem to the mediation layer.
 * setExtras builds the unit config and setNbAds sets the count; load then asks a Mobvista native
 * handler for that many campaigns. The load callback wraps each campaign, appends it to the shared
 * items list and notifies the load listener. Binding and unbinding register views with the same
 * handler. Clicks from the handler or from a media view are matched back to their item by identity
 * in the items list, and destroy releases the handler and empties the list.
 */
package com.bribetra.sdk.mediation.mobvista;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.adcache.AdEventTracker;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.nativead2.NativeAdEventListener;
import com.mobvista.msdk.nativex.view.MVMediaView;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;
import com.mobvista.msdk.out.OnMVMediaViewListener;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class MobvistaNativeAdRenderer implements MediationAdRenderer {
    /**
     * Number of campaigns to request. It is set by setNbAds and read only when load builds its
     * properties, so it must be set first; it defaults to zero.
     */
    private int adCount;
    private MobvistaAdConfig adConfig = null;
    /**
     * The raw extras object as passed to setExtras, returned by getConfigJson.
     */
    private JSONObject configJson = null;
    private Context context = null;
    AdListener2 loadListener = null;
    NativeAdEventListener eventListener = null;
    private MvNativeHandler nativeHandler = null;
    /**
     * Filled only by the load callback and emptied only by destroy, so repeated loads without a
     * destroy keep appending. isReady, click matching and getNativeAds all read this one list.
     */
    List<NativeAdItem> items = new ArrayList<>();
    MobvistaProvider provider = null;

    /**
     * No custom container or ad view is supplied; both of these factories return null.
     */
    public final View createView(Context context2) {
        return null;
    }

    public final View createAdView(Context context2, NativeAd nativeAd) {
        return null;
    }

    /**
     * The ad must be a NativeAdItem built by the load callback, whose source is a Campaign, or the
     * casts throw ClassCastException. The full-screen setting comes from the provider's network
     * config, so the provider must already be initialized. Clicks on this view reach
     * mediaViewListener.
     */
    public final View createMediaView(Context context2, NativeAd nativeAd, ImageConfig imageConfig, ViewGroup.LayoutParams layoutParams) {
        Campaign campaign = (Campaign) ((NativeAdItem) nativeAd).source;
        MobvistaNetworkConfig mobvistaNetworkConfig = this.provider.config;
        MVMediaView mediaView = new MVMediaView(context2);
        mediaView.setOnMediaViewListener(this.mediaViewListener);
        mediaView.setIsAllowFullScreen(mobvistaNetworkConfig.allowFullScreen);
        mediaView.setLayoutParams(layoutParams);
        mediaView.setNativeAd(campaign);
        return mediaView;
    }

    @Override
    public final void setDataListener(AdRequest2 adRequest2) {
    }

    public MobvistaNativeAdRenderer(MobvistaProvider mobvistaProvider, Context context2) {
        this.provider = mobvistaProvider;
        this.context = context2;
    }

    @Override
    public final void load() {
        // Requires setExtras for unitId, setNbAds for the count, and an initialized provider. The
        // Mobvista default properties for the unit are the starting point, and two entries are
        // overridden: the requested ad count and the network config's trackable flag.
        MobvistaNetworkConfig mobvistaNetworkConfig = this.provider.config;
        Map<String, Object> nativeProperties = MvNativeHandler.getNativeProperties(this.adConfig.unitId);
        nativeProperties.put(StringDecoder.decode(""), Integer.valueOf(this.adCount));
        nativeProperties.put(StringDecoder.decode(""), Boolean.valueOf(mobvistaNetworkConfig.trackable));
        this.nativeHandler = new MvNativeHandler(nativeProperties, this.context);
        this.nativeHandler.setAdListener(this.nativeAdListener);
        this.nativeHandler.load();
    }

    @Override
    public final boolean isReady() {
        // True once any campaign has been wrapped, and stays true until destroy clears the list.
        return this.items.size() > 0;
    }

    @Override
    public final void destroy() {
        // The null check covers a destroy before any load, or a second destroy.
        if (this.nativeHandler != null) {
            this.nativeHandler.release();
        }
        this.items.clear();
        this.nativeHandler = null;
    }

    @Override
    public final void setLoadListener(AdListener2 loadListener2) {
        this.loadListener = loadListener2;
    }

    @Override
    public final void setEventListener(NativeAdEventListener nativeAdEventListener) {
        this.eventListener = nativeAdEventListener;
    }

    @Override
    public final void setNativeAdOptions(NativeAdOptions nativeAdOptions) {
    }

    /**
     * Keeps the raw object as well as the parsed config. A null object is rejected with the
     * provider name, and a missing key fails inside MobvistaAdConfig.
     */
    @Override
    public final void setExtras(JSONObject jSONObject) throws FormattedException {
        if (jSONObject != null) {
            this.configJson = jSONObject;
            this.adConfig = new MobvistaAdConfig(jSONObject);
            return;
        }
        throw new CauseWrappingException(this.provider.getName());
    }

    @Override
    public final AdConfig2 getCacheSettings() {
        return this.adConfig;
    }

    @Override
    public final void setNbAds(int i) {
        this.adCount = i;
    }

    @Override
    public final boolean isSupported(int i) {
        return false;
    }

    @Override
    public final void init() {
    }

    @Override
    public final void notifyImpression(NativeAd nativeAd) {
    }

    /**
     * The item binds its own view state first, then the container is registered with the handler
     * for that campaign. Needs load to have run, because nativeHandler is null before any load and
     * after destroy.
     */
    @Override
    public final void bindView(NativeAd nativeAd, ViewGroup viewGroup) {
        NativeAdItem adItem = (NativeAdItem) nativeAd;
        Campaign campaign = (Campaign) adItem.source;
        adItem.bindView(viewGroup, false);
        this.nativeHandler.registerView(viewGroup, campaign);
    }

    @Override
    public final void onEvent(NativeAd nativeAd, AdEventTracker adEventTracker) {
    }

    @Override
    public final void onAdClicked(Context context2, NativeAd nativeAd) {
    }

    @Override
    public final Drawable createDrawable(Context context2) {
        return null;
    }

    /**
     * The view passed to the handler is read from the item's view tracker after the item itself
     * has unbound.
     */
    @Override
    public final void unbindView(NativeAd nativeAd) {
        NativeAdItem adItem = (NativeAdItem) nativeAd;
        Campaign campaign = (Campaign) adItem.source;
        adItem.unbindView();
        this.nativeHandler.unregisterView(adItem.viewTracker.view, campaign);
    }

    public final void cleanupAd(Context context2, NativeAd nativeAd) {
    }

    public final JSONObject getConfigJson() {
        return this.configJson;
    }

    @Override
    public final boolean hasImpressionListener() {
        return false;
    }

    @Override
    public final List<NativeAdItem> getNativeAds() {
        return this.items;
    }

    @Override
    public final MediationProvider2 getProvider() {
        return this.provider;
    }

    /**
     * Returns null for a missing URL, so the item gets no image of that type. For example, a
     * campaign with an icon URL but no image URL gets an icon and a null cover.
     */
    static NativeAdItem.ImageInfo createImage(NativeAd.Image.Type type, String str) {
        if (str == null) {
            return null;
        }
        NativeAdItem.ImageInfo imageInto = new NativeAdItem.ImageInfo(type);
        imageInto.url = str;
        return imageInto;
    }

    /**
     * Only clicks on the video media view are forwarded; fullscreen and redirection events are
     * ignored.
     */
    private OnMVMediaViewListener mediaViewListener = new OnMVMediaViewListener() {

        public final void onEnterFullscreen() {
        }

        public final void onExitFullscreen() {
        }

        public final void onFinishRedirection(Campaign campaign, String str) {
        }

        public final void onRedirectionFailed(Campaign campaign, String str) {
        }

        public final void onStartRedirection(Campaign campaign, String str) {
        }

        public final void onVideoAdClicked(Campaign campaign) {
            NativeAdItem adItem;
            // Linear search by reference for the first item whose source is this exact campaign
            // object. If none matches, for example after destroy has cleared the list, the click
            // is dropped; it is also dropped when no event listener is set.
            Iterator<NativeAdItem> it = MobvistaNativeAdRenderer.this.items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    adItem = null;
                    break;
                }
                adItem = it.next();
                if (adItem.source == campaign) {
                    break;
                }
            }
            if (adItem != null && MobvistaNativeAdRenderer.this.eventListener != null) {
                NativeAdEventListener nativeAdEventListener = MobvistaNativeAdRenderer.this.eventListener;
                nativeAdEventListener.onAdClicked(adItem);
            }
        }
    };
    private final NativeListener.NativeAdListener nativeAdListener = new NativeListener.NativeAdListener() {

        @Override
        public final void onLoggingImpression(int i) {
        }

        @Override
        public final void onAdLoaded(List<Campaign> list, int i) {
            try {
                // Each campaign becomes one item owned by this renderer, with its text fields
                // copied and its images built by createImage. With three campaigns arriving while
                // two items are already held, the list ends with five.
                for (Campaign campaign : list) {
                    List<NativeAdItem> list2 = MobvistaNativeAdRenderer.this.items;
                    MobvistaNativeAdRenderer mobvistaNativeAdRenderer = MobvistaNativeAdRenderer.this;
                    MobvistaNetworkConfig mobvistaNetworkConfig = mobvistaNativeAdRenderer.provider.config;
                    NativeAdItem adItem = new NativeAdItem<>(mobvistaNativeAdRenderer, campaign);
                    // This is the same trackable flag that load passes to Mobvista, copied into
                    // impressionTracked.
                    adItem.impressionTracked = mobvistaNetworkConfig.trackable;
                    adItem.setTitle(campaign.getAppName());
                    adItem.setDescription(campaign.getAppDesc());
                    adItem.setCallToAction(campaign.getAdCall());
                    adItem.icon = MobvistaNativeAdRenderer.createImage(NativeAd.Image.Type.ICON, campaign.getIconUrl());
                    adItem.cover = MobvistaNativeAdRenderer.createImage(NativeAd.Image.Type.COVER, campaign.getImageUrl());
                    list2.add(adItem);
                }
                if (MobvistaNativeAdRenderer.this.loadListener != null) {
                    MobvistaNativeAdRenderer.this.loadListener.onAdLoaded();
                }
            } catch (Throwable th) {
                AdError2 adError2 = new AdError2(MobvistaNativeAdRenderer.this, AdError2.ErrorType.UNKNOWN, th.getMessage());
                if (MobvistaNativeAdRenderer.this.loadListener != null) {
                    MobvistaNativeAdRenderer.this.loadListener.onAdLoadFailed(adError2);
                }
            }
        }

        @Override
        public final void onAdLoadError(String str) {
            // The error string becomes the message of an UNKNOWN error, and the items list is left
            // untouched.
            AdError2 adError2 = new AdError2(MobvistaNativeAdRenderer.this, AdError2.ErrorType.UNKNOWN, str);
            if (MobvistaNativeAdRenderer.this.loadListener != null) {
                MobvistaNativeAdRenderer.this.loadListener.onAdLoadFailed(adError2);
            }
        }

        @Override
        public final void onAdFramesLoaded(List<Frame> list) {
        }

        @Override
        public final void onAdClick(Campaign campaign) {
            NativeAdItem adItem;
            // Matches clicks on registered views by reference, the same way the media-view click
            // handler does.
            Iterator<NativeAdItem> it = MobvistaNativeAdRenderer.this.items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    adItem = null;
                    break;
                }
                adItem = it.next();
                if (adItem.source == campaign) {
                    break;
                }
            }
            if (adItem != null && MobvistaNativeAdRenderer.this.eventListener != null) {
                NativeAdEventListener nativeAdEventListener = MobvistaNativeAdRenderer.this.eventListener;
                nativeAdEventListener.onAdClicked(adItem);
            }
        }
    };
}
