/*
 * Adapts AdMob unified native ads to the SDK's MediationAdRenderer contract. It loads ads through
 * an AdLoader and wraps each one in a NativeAdItem, then binds a loaded ad into a host layout by
 * wrapping that layout in a UnifiedNativeAdView. setExtras must run before load, because load
 * reads the ad unit ID from the parsed unit config, and setNativeAdOptions must also come before
 * load, because load's media-view check dereferences those options. Loaded items build up in
 * loadedAds, which isReady, getNativeAds and destroy all use, and load outcomes reach the listener
 * given to setLoadListener through loadHandler. bindView and unbindView expect items made by this
 * adapter, since both cast to NativeAdItem and bindView casts the source to UnifiedNativeAd.
 */
package com.bribetra.sdk.mediation.admob;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.error.AdException;
import com.bribetra.sdk.error.CauseWrappingException;
import com.bribetra.sdk.error.FormattedException;
import com.bribetra.sdk.config.empty.MissingLayoutParamsException;
import com.bribetra.sdk.adcache.AdEventTracker;
import com.bribetra.sdk.imageconfig.ImageConfig;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdRequest2;
import com.bribetra.sdk.mediation.MediationProvider2;
import com.bribetra.sdk.mediation.nativead2.MediationAdRenderer;
import com.bribetra.sdk.mediation.nativead2.NativeAdEventListener;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.util.device.DensityUtil2;
import com.bribetra.sdk.util.viewgroup.CopyStrategy;
import com.bribetra.sdk.util.viewgroup.ViewGroupCopier;
import com.bribetra.sdk.util.viewgroup.ViewUtils;
import com.bribetra.sdk.view.NativeAdContainerView;

import strings.StringDecoder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Native ad renderer backed by the AdMob SDK.
 */
public final class AdMobNativeAdapter implements MediationAdRenderer {

    /**
     * Null until load builds it and set back to null by destroy; the loaded callback reads
     * isLoading on it to decide when the batch is complete.
     */
    AdLoader adLoader = null;
    /**
     * Holds every ad the loader delivers; only destroy clears it, so ads from a later load call
     * are appended to any still held.
     */
    List<NativeAdItem> loadedAds = new ArrayList<>();

    private JSONObject jsonConfig = null;

    /**
     * Parsed from jsonConfig by setExtras; load reads its ad unit ID from here, so setExtras must
     * come first.
     */
    private AdMobUnitConfig config = null;
    private AdMobProvider requestContext;
    private Context context;

    private NativeAdOptions nativeAdOptions;

    /**
     * Number of ads requested per load, passed straight to AdLoader.loadAds; set by setNbAds.
     */
    private int adCount;
    /**
     * Relays load success and failure to the listener installed by setLoadListener.
     */
    EventTracker loadHandler = new EventTracker(this);

    public AdMobNativeAdapter(AdMobProvider requestContext, Context context) {
        this.requestContext = requestContext;
        this.context = context;
    }

    /**
     * Runs once for each ad the loader delivers, so a batch of several ads triggers it several
     * times.
     */
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedAdListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            try {
                NativeAdItem nativeAd = new NativeAdItem<>(AdMobNativeAdapter.this, unifiedNativeAd);

                nativeAd.impressionTracked = true;

                nativeAd.clickable = true;

                nativeAd.setTitle(unifiedNativeAd.getHeadline());
                nativeAd.setDescription(unifiedNativeAd.getBody());
                nativeAd.setCallToAction(unifiedNativeAd.getCallToAction());

                // Icon size comes from the drawable's intrinsic dimensions, so a drawable
                // reporting 96 by 96 gives width 96 and height 96; an ad without an icon leaves
                // icon null.
                com.google.android.gms.ads.formats.NativeAd.Image icon = unifiedNativeAd.getIcon();
                NativeAdItem.ImageInfo iconInfo;
                if (icon == null) {
                    iconInfo = null;
                } else {
                    iconInfo = new NativeAdItem.ImageInfo(NativeAd.Image.Type.ICON);
                    iconInfo.url = icon.getUri().toString();
                    iconInfo.width = icon.getDrawable().getIntrinsicWidth();
                    iconInfo.height = icon.getDrawable().getIntrinsicHeight();
                }
                nativeAd.icon = iconInfo;

                loadedAds.add(nativeAd);
                // The listener is told only when the loader has finished. With adCount 3, the
                // first two callbacks just add to loadedAds, and the callback that sees isLoading
                // report false fires onLoaded.
                if (!adLoader.isLoading()) {
                    loadHandler.onLoaded();
                }
            } catch (Throwable e) {
                // A failure while wrapping an ad is reported as an error only if nothing has been
                // collected yet; otherwise the ads already gathered are delivered as a successful
                // load.
                if (loadedAds.isEmpty()) {
                    loadHandler.onError(new AdError2(
                            loadHandler.context,
                            AdError2.ErrorType.UNKNOWN,
                            e
                    ));
                } else {
                    loadHandler.onLoaded();
                }
            }
        }
    };

    /**
     * Handles loader-level failures by passing the AdMob integer error code to loadHandler
     * unchanged.
     */
    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            loadHandler.onErrorCode(errorCode);
        }
    };

    // region MediationAdRenderer implementation

    @Override
    public void setLoadListener(AdListener2 listener) {
        this.loadHandler.listener = listener;
    }

    @Override
    public MediationProvider2 getProvider() {
        return this.requestContext;
    }

    @Override
    public boolean isSupported(int cacheSize) {
        return false;
    }

    @Override
    public void setNbAds(int count) {
        this.adCount = count;
    }

    public JSONObject getJsonConfig() {
        return this.jsonConfig;
    }

    @Override
    public AdConfig2 getCacheSettings() {
        return this.config;
    }

    @Override
    public void setExtras(JSONObject config) throws FormattedException {
        // A null extras object fails with an exception built from the provider's name. Otherwise
        // the JSON is kept for getJsonConfig and parsed into the unit config, whose constructor
        // throws if the ad unit ID is absent.
        if (config == null) {
            throw new CauseWrappingException(this.requestContext.getName());
        } else {
            this.jsonConfig = config;
            this.config = new AdMobUnitConfig(this.jsonConfig);
        }
    }

    @Override
    public List<NativeAdItem> getNativeAds() {
        return this.loadedAds;
    }

    @Override
    public void setNativeAdOptions(NativeAdOptions nativeAdOptions) {
        this.nativeAdOptions = nativeAdOptions;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void load() {
        // Only unified native ads are requested; each delivered ad goes to unifiedAdListener and
        // loader-level failures go to adListener.
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(this.context, this.config.adUnitId)
                .forUnifiedNativeAd(this.unifiedAdListener)
                .withAdListener(this.adListener);

        AdMobNativeConfig providerConfig = this.requestContext.config;
        VideoOptions videoOptions = null;
        // Video options are attached only when the provider config is trackable; otherwise null is
        // passed to setVideoOptions.
        if (providerConfig.trackable) {
            videoOptions = new VideoOptions.Builder()
                    .setStartMuted(providerConfig.startMuted)
                    .build();
        }

        this.adLoader = loaderBuilder
                .withNativeAdOptions(new com.google.android.gms.ads.formats.NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build()
                )
                .build();

        // The request, with its targeting and network extras, comes from the provider's request
        // builder.
        AdMobRequestBuilder requestBuilder = this.requestContext.createLoader();
        AdRequest request = requestBuilder.buildRequest();

        // The loader is already built here, but no request is sent unless the options use a
        // MediaView for the cover; otherwise an integration error is reported and adLoader stays
        // assigned without having loaded anything.
        if (!this.nativeAdOptions.usesMediaViewForCover()) {
            AdError2 adError = new AdError2(
                    this,
                    AdError2.ErrorType.INTEGRATION_ERROR,
                    StringDecoder.decode("")
            );

            this.loadHandler.onError(adError);
            return;
        }

        // Requests adCount ads in one call; the results arrive later through the two listeners
        // above.
        this.adLoader.loadAds(request, this.adCount);
    }

    @Override
    public boolean isReady() {
        // True as soon as one ad has arrived, even while the loader may still be delivering
        // others.
        return !this.loadedAds.isEmpty();
    }

    @Override
    public void destroy() {
        // Each collected source is destroyed according to its AdMob type; the list is then
        // emptied, so isReady returns false afterwards.
        for (NativeAdItem ad : loadedAds) {
            if (ad.source instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) ad.source).destroy();
            }
            if (ad.source instanceof NativeContentAd) {
                ((NativeContentAd) ad.source).destroy();
            }
            if (ad.source instanceof UnifiedNativeAd) {
                ((UnifiedNativeAd) ad.source).destroy();
            }
        }
        this.loadedAds.clear();
        this.adLoader = null;
    }

    @Override
    public boolean hasImpressionListener() {
        return false;
    }

    @Override
    public void setDataListener(AdRequest2 request) {
    }

    @Override
    public void init() {
    }

    @Override
    public void setEventListener(NativeAdEventListener listener) {
    }

    @Override
    public void notifyImpression(NativeAd nativeAd) {
    }

    @Override
    public void onEvent(NativeAd nativeAd, AdEventTracker eventTracker) {
    }

    @Override
    public void unbindView(NativeAd nativeAd) {
        NativeAdItem nativeAdInternal = (NativeAdItem) nativeAd;
        NativeViewHelper nativeViewHelper = new NativeViewHelper(this.context);

        // If the item tracks a view, the AdMob ad view inside it is removed before the item itself
        // is unbound.
        ViewGroup viewAd = nativeAdInternal.viewTracker.view;
        if (viewAd != null) {
            NativeViewHelper.removeAdView(viewAd);
        }

        nativeAdInternal.unbindView();
    }

    @SneakyThrows
    @SuppressWarnings("unchecked")
    @Override
    public void bindView(NativeAd nativeAd, ViewGroup viewGroup) {
        NativeAdItem nativeAdInternal = (NativeAdItem) nativeAd;

        // The item is bound before any AdMob view work, so the catch below can undo the binding
        // with unbindView if the hierarchy is rejected.
        nativeAdInternal.bindView(
                viewGroup,
                false
        );

        try {
            NativeViewHelper nativeViewHelper = new NativeViewHelper(this.context);

            NativeAdView currentAdView = ViewUtils.findFirst(
                    viewGroup,
                    NativeAdView.class
            );

            // A host reused for another ad already contains an AdMob ad view; that view is removed
            // first so that wrappers are not nested.
            if (currentAdView != null) {
                NativeViewHelper.removeAdView(viewGroup);
            }

            // Throws AdException when the layout has no MediaView, before anything in the host is
            // rearranged.
            this.ensureValidViewHierarchy(viewGroup);

            UnifiedNativeAdView nativeAdView = new UnifiedNativeAdView(nativeViewHelper.context);

            ViewGroupCopier copier = nativeViewHelper.copier;
            ViewGroup.LayoutParams rootLayoutParams = viewGroup.getLayoutParams();
            // The root must have layout parameters, because both the placeholder's size and the
            // wrapper's parameters are derived from them.
            if (rootLayoutParams == null) {
                throw new MissingLayoutParamsException(StringDecoder.decode(""));
            }
            // The placeholder takes the root's width and height; these are FrameLayout parameters
            // because the placeholder sits inside the ad view.
            FrameLayout.LayoutParams placeholderLayoutParams = new FrameLayout.LayoutParams(
                    ViewUtils.getWidth(rootLayoutParams),
                    ViewUtils.getHeight(rootLayoutParams)
            );
            if (viewGroup.getLayoutParams() == null) {
                throw new MissingLayoutParamsException(StringDecoder.decode(""));
            }
            // The placeholder starts as an empty copy of the root and receives copies of the
            // root's children. moveChildren is then applied from root to placeholder, and the
            // placeholder is wrapped by the ad view, which becomes a child of the root.
            ViewGroup placeholder = copier.createEmptyCopy(viewGroup);
            copier.findStrategy(viewGroup).copyChildren(viewGroup, placeholder);
            ViewUtils.moveChildren(viewGroup, placeholder);

            // Wrap the copied content in the ad view and attach it to the root
            CopyStrategy rootCopyStrategy = copier.findStrategy(viewGroup);
            nativeAdView.addView(placeholder, placeholderLayoutParams);
            // The wrapper's layout parameters are built by the copy strategy for the root's type,
            // starting from the root's own parameters.
            viewGroup.addView(nativeAdView, rootCopyStrategy.createLayoutParams(viewGroup.getLayoutParams()));

            // A field counts as bound when the ad lacks it or when a matching view was found; a
            // title that the ad has but no TextView matches leaves titleBound false.
            boolean titleBound;
            String title = nativeAdInternal.getTitle();
            if (title != null) {
                // The TextView is looked up inside the new ad view, using the headline text itself
                // as the search key.
                TextView titleView = NativeViewHelper.findTextView(nativeAdView, title);
                if (titleView == null) {
                    titleBound = false;
                } else {
                    nativeAdView.setHeadlineView(titleView);
                    titleBound = true;
                }
            } else {
                titleBound = true;
            }

            boolean descriptionBound;
            String description = nativeAdInternal.getDescription();
            if (description != null) {
                TextView descriptionView = NativeViewHelper.findTextView(nativeAdView, description);
                if (descriptionView == null) {
                    descriptionBound = false;
                } else {
                    nativeAdView.setBodyView(descriptionView);
                    descriptionBound = true;
                }
            } else {
                descriptionBound = true;
            }

            boolean callToActionBound;
            String callToAction = nativeAdInternal.getCallToAction();
            if (callToAction != null) {
                TextView callToActionView = NativeViewHelper.findTextView(nativeAdView, callToAction);
                if (callToActionView == null) {
                    callToActionBound = false;
                } else {
                    nativeAdView.setCallToActionView(callToActionView);
                    callToActionBound = true;
                }
            } else {
                callToActionBound = true;
            }

            boolean iconBound;
            if (nativeAdInternal.getIcon() != null) {
                // The first ImageView found in the wrapped layout becomes the icon view; any
                // others are left alone.
                List<ImageView> imageViews = NativeViewHelper.findImageViews(nativeAdView);
                if (imageViews.isEmpty()) {
                    iconBound = false;
                } else {
                    nativeAdView.setIconView(imageViews.get(0));
                    iconBound = true;
                }
            } else {
                iconBound = true;
            }

            // The MediaView already confirmed by ensureValidViewHierarchy is found again, now
            // inside the wrapper, and registered for the cover.
            MediaView mediaView = NativeViewHelper.findMediaView(nativeAdView);
            boolean coverBound;
            if (mediaView == null) {
                coverBound = false;
            } else {
                nativeAdView.setMediaView(mediaView);
                coverBound = true;
            }

            // Binding results, currently unused
            Object[] boundFields = {titleBound, descriptionBound, callToActionBound, iconBound, coverBound};

            // The source ad is attached last, so AdMob sees every asset view registered above.
            nativeAdView.setNativeAd(
                    (UnifiedNativeAd) nativeAdInternal.source
            );
        } catch (AdException e) {
            // Only AdException undoes the item binding, and it is then rethrown; SneakyThrows lets
            // checked exceptions leave this method without a throws clause.
            nativeAdInternal.unbindView();
            throw e;
        }
    }

    @Override
    public Drawable createDrawable(Context context) {
        return null;
    }

    public View createMediaView(Context context, NativeAd nativeAd, ImageConfig imageConfig, ViewGroup.LayoutParams layoutParams) {
        // The item's source must be a UnifiedNativeAd, as it is for ads from this adapter's
        // loader.
        UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) ((NativeAdItem) nativeAd).source;

        NativeAdContainerView adContainerView = new NativeAdContainerView(context);
        adContainerView.setLayoutParams(layoutParams);

        adContainerView.gravity = imageConfig.scaleType;
        adContainerView.resizeMode = imageConfig.cropped;

        // Video ads take the controller's aspect ratio and a minimum width of imageConfig.width
        // converted from dp to pixels. Image ads take the first image's ratio, so 1200 by 628
        // gives about 1.91, and an intrinsic height of 0 gives infinity or NaN because the
        // division is in double. With neither video nor images, aspectRatio keeps its default.
        VideoController vc = unifiedNativeAd.getVideoController();
        if (vc.hasVideoContent()) {
            adContainerView.setMinimumWidth(DensityUtil2.dpToPx(context, imageConfig.width));
            adContainerView.aspectRatio = vc.getAspectRatio();
        } else if (!unifiedNativeAd.getImages().isEmpty()) {
            com.google.android.gms.ads.formats.NativeAd.Image nativeAdCoverImage = unifiedNativeAd.getImages().get(0);
            adContainerView.aspectRatio = ((double) nativeAdCoverImage.getDrawable().getIntrinsicWidth()) / ((double) nativeAdCoverImage.getDrawable().getIntrinsicHeight());
        }

        // A fresh MediaView is placed inside the sized container.
        adContainerView.addView(new MediaView(context));

        return adContainerView;
    }

    public View createInfoView(Context context) {
        return null;
    }

    public View createAdView(Context context, NativeAd nativeAd) {
        return null;
    }

    @Override
    public void onAdClicked(Context context, NativeAd nativeAd) {
    }

    public void performInfoClick(Context context, NativeAd nativeAd) {
    }

    // endregion

    /**
     * Checks that the layout hierarchy contains a {@link MediaView}.
     *
     * @throws AdException when no {@link MediaView} is found
     */
    private void ensureValidViewHierarchy(ViewGroup viewGroup) throws AdException {
        // Searches the caller's layout rather than the ad view, because the check runs before the
        // hierarchy is rebuilt.
        MediaView m = NativeViewHelper.findMediaView(viewGroup);
        if (m == null) {
            throw new AdException(StringDecoder.decode(""), Arrays.asList(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            ));
        }
    }

}
