/*
 * Requests a batch of the network's native ads and turns them into SDK ad items. loadAds creates
 * adCount ads through the subclass hook, gives each the shared adListener and records it in
 * pendingAds. Each callback removes its ad from that list and, on success, wraps it into
 * loadedAds. The callback that empties the list reports the batch outcome to LoadListener.
 * registerView later binds a loaded item to a layout by finding its icon, media and clickable
 * views and passing them to the subclass.
 */
package com.bribetra.sdk.mediation.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.AdChoicesView;
import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.NativeAdIconView;
import com.bribetra.sdk.NativeAdMediaView;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.adcache.AdFormat;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.facebook.MediationParams;
import com.bribetra.sdk.mediation.facebook.NativeAdConfig;
import com.bribetra.sdk.mediation.facebook.AdRequest2;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.SdkUtils2;
import com.bribetra.sdk.util.viewgroup.ViewUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class NativeAdLoader<T extends NativeAdBase> {

    MediationParams adConfig;
    /**
     * Ads requested but not yet answered by a load or error callback. The removal that leaves it
     * empty marks the batch as finished.
     */
    List<T> pendingAds = new ArrayList<>();
    NativeAdOptions options;
    /**
     * Wrapped ads in the order their load callbacks arrived. Whether it is empty decides between
     * success and error reports.
     */
    public List<NativeAdItem<T>> loadedAds = new ArrayList<>();
    /**
     * May stay null: the callbacks still update both lists but report nothing.
     */
    public LoadListener listener = null;
    private Context context;
    private AdRequest2 request;
    private int adCount;

    public NativeAdLoader(Context context, MediationParams adConfig, AdRequest2 request, int adCount, NativeAdOptions nativeAdOptions) {
        this.context = context;
        this.adConfig = adConfig;
        this.request = request;
        this.adCount = adCount;
        this.options = nativeAdOptions;
    }

    /**
     * One instance serves every ad of the batch, so each callback finds its ad through the Ad
     * argument.
     */
    private final NativeAdListener adListener = new NativeAdListener() {

        // Fallback report after a callback failed. With nothing loaded, the throwable goes to
        // onException; otherwise the items already loaded are reported through onAdsLoaded. Its
        // own failures are caught, logged and reported.
        private void notifyException(Throwable e) {
            try {
                if (NativeAdLoader.this.listener == null) return;
                if (NativeAdLoader.this.loadedAds.isEmpty()) {
                    NativeAdLoader.this.listener.onException(e);
                } else {
                    NativeAdLoader.this.listener.onAdsLoaded();
                }
            } catch (Throwable t) {
                Logger.error(StringDecoder.decode(""), t);
                ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, t);
            }
        }

        @Override
        public final void onAdLoaded(Ad ad) {
            try {
                T source = (T) ad;
                // Removal, wrapping and the completion test share one lock, so exactly one
                // callback sees the list become empty. Example: with adCount 3, two loads and one
                // error, whichever callback comes last reports, here onAdsLoaded with two items.
                synchronized (NativeAdLoader.this) {
                    NativeAdLoader.this.pendingAds.remove(source);
                    NativeAdItem<T> wrapper = createWrapper(source);
                    NativeAdLoader.this.loadedAds.add(wrapper);
                    if (NativeAdLoader.this.listener != null && NativeAdLoader.this.pendingAds.isEmpty()) {
                        NativeAdLoader.this.listener.onAdsLoaded();
                    }
                }
            } catch (Throwable t) {
                // The ad is already out of pendingAds, and the outcome is reported at once through
                // notifyException, even while other ads are still pending.
                Logger.error(StringDecoder.decode(""), t);
                ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, t);
                notifyException(t);
            }
        }

        // Clicks, impressions and media downloads need no bookkeeping here.
        @Override
        public final void onAdClicked(Ad ad) {
            // nothing
        }

        @Override
        public final void onLoggingImpression(Ad ad) {
            // nothing
        }

        @Override
        public final void onMediaDownloaded(Ad ad) {
            // nothing
        }

        @Override
        public final void onError(Ad ad, AdError error) {
            try {
                T nativeAd = (T) ad;
                synchronized (NativeAdLoader.this) {
                    NativeAdLoader.this.pendingAds.remove(nativeAd);
                    if (NativeAdLoader.this.listener != null && NativeAdLoader.this.pendingAds.isEmpty()) {
                        // The last callback decides the outcome. onNetworkError carries only this
                        // final ad's error when nothing loaded; otherwise the earlier successes
                        // are reported.
                        if (NativeAdLoader.this.loadedAds.isEmpty()) {
                            NativeAdLoader.this.listener.onNetworkError(error);
                        } else {
                            NativeAdLoader.this.listener.onAdsLoaded();
                        }
                    }
                }
            } catch (Throwable t) {
                Logger.error(StringDecoder.decode(""), t);
                ErrorReportingHelper.report(StringDecoder.decode(""), AdFormat.NATIVE, t);
                this.notifyException(t);
            }
        }

    };

    protected abstract T createNativeAd(Context context, AdRequest2 adRequest);

    /**
     * Copies the call to action, then fills title and description by the network config's layout
     * mode. A mode outside the four branches leaves both unset. Combined modes join two fields
     * through a format pattern; for example, COMBINED_TITLE merges advertiser name and headline
     * into the title and keeps the body text as description. A config that is not a NativeAdConfig
     * makes the cast throw, which onAdLoaded catches.
     */
    protected NativeAdItem<T> createWrapper(final T source) {
        NativeAdConfig config = (NativeAdConfig) this.adConfig.config.getNetworkConfig();
        NativeAdItem<T> ret = new NativeAdItem<>(this.adConfig, source);
        ret.setCallToAction(source.getAdCallToAction());

        if (config.mode == NativeAdConfig.Layout.ADVERTISER_TITLE) {
            ret.setTitle(source.getAdvertiserName());
            ret.setDescription(source.getAdBodyText());
        }

        if (config.mode == NativeAdConfig.Layout.HEADLINE_TITLE) {
            ret.setTitle(source.getAdHeadline());
            ret.setDescription(source.getAdBodyText());
        }

        if (config.mode == NativeAdConfig.Layout.COMBINED_TITLE) {
            ret.setTitle(
                    SdkUtils2.format(
                            StringDecoder.decode(""),
                            source.getAdvertiserName(),
                            source.getAdHeadline()
                    )
            );
            ret.setDescription(source.getAdBodyText());
        }

        if (config.mode == NativeAdConfig.Layout.COMBINED_DESCRIPTION) {
            ret.setTitle(source.getAdvertiserName());
            ret.setDescription(
                    SdkUtils2.format(
                            StringDecoder.decode(""),
                            source.getAdHeadline(),
                            source.getAdBodyText()
                    )
            );
        }

        ret.linkInfo = new NativeAdItem.TextValue();

        return ret;
    }

    protected abstract void registerViewForInteraction(
            T source,
            View container,
            NativeAdIconView iconView,
            NativeAdMediaView mediaView,
            List<View> clickableViews
    );

    /**
     * The monitor is held for the whole loop, so callbacks on other threads wait until every ad is
     * in pendingAds and cannot find the list empty early. With adCount 0 nothing is requested and
     * no listener method is called.
     */
    public void loadAds() {
        synchronized (this) {
            for (int i = 0; i < this.adCount; ++i) {
                T nativeAd = this.createNativeAd(context, this.request);
                nativeAd.setAdListener(this.adListener);
                nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
                this.pendingAds.add(nativeAd);
            }
        }
    }

    /**
     * The ad must be an item produced by this loader, because it is cast to NativeAdItem<T> to
     * reach the network ad. The item binds its data to the container before the views are
     * searched.
     */
    public final void registerView(NativeAd nativeAd, ViewGroup container) {
        NativeAdItem<T> nativeAdItem = (NativeAdItem<T>) nativeAd;
        T ad = nativeAdItem.source;

        nativeAdItem.bindView(container, false);

        NativeAdIconView iconView = ViewUtils.findFirst(container, NativeAdIconView.class);
        NativeAdMediaView mediaView = ViewUtils.findFirst(container, NativeAdMediaView.class);

        // Both class lists go to ViewUtils.findViews to build the clickable set. The raw List
        // casts only satisfy the generic parameter types.
        @SuppressWarnings("unchecked")
        List<Class<? extends View>> clickableViewClasses = (List) Arrays.asList(
                NativeAdMediaView.class,
                NativeAdIconView.class,
                AdChoicesView.class
        );
        @SuppressWarnings("unchecked")
        List<Class<? extends ViewGroup>> clickableViewGroupClasses = (List) Arrays.asList(
                ViewGroup.class,
                NativeAdIconView.class,
                NativeAdMediaView.class,
                AdChoicesView.class
        );

        List<View> clickableViews = ViewUtils.findViews(
                container,
                clickableViewClasses,
                clickableViewGroupClasses
        );

        this.registerViewForInteraction(ad, container, iconView, mediaView, clickableViews);
    }

    /**
     * onAdsLoaded means at least one ad was wrapped, and onNetworkError means every ad failed.
     * onMediationError comes from a subclass refusing to load. onException comes from a failed
     * callback with nothing loaded.
     */
    public interface LoadListener {

        void onAdsLoaded();

        void onNetworkError(AdError error);

        void onMediationError(AdError2 error);

        void onException(Throwable e);

    }

}
