/*
 * Loads the network's full native ads through NativeAdLoader, which requests and collects them.
 * This subclass builds each ad from the request's placement id and sets three flags on every
 * wrapper. It refuses to load unless the options route the cover through a media view. At
 * registration it binds the MediaView found inside the SDK media view, together with whatever the
 * icon view holds.
 */
package com.bribetra.sdk.mediation.nativead;

import android.content.Context;
import android.view.View;

import com.bribetra.sdk.NativeAdIconView;
import com.bribetra.sdk.NativeAdMediaView;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.error.AdException;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.facebook.MediationParams;
import com.bribetra.sdk.mediation.facebook.AdRequest2;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.util.viewgroup.ViewUtils;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import lombok.SneakyThrows;

import strings.StringDecoder;

import java.util.Arrays;
import java.util.List;

public final class FacebookNativeAdLoader extends NativeAdLoader<NativeAd> {

    public FacebookNativeAdLoader(
            Context context,
            MediationParams adConfig,
            AdRequest2 request,
            int adCount,
            NativeAdOptions nativeAdOptions
    ) {
        super(context, adConfig, request, adCount, nativeAdOptions);
    }

    @Override
    protected final NativeAdItem<NativeAd> createWrapper(NativeAd source) {
        NativeAdItem<NativeAd> ret = super.createWrapper(source);

        // These three flags are set to true on every wrapper after the base class has filled its
        // text and call to action.
        ret.closed = true;
        ret.impressionTracked = true;
        ret.clickable = true;

        return ret;
    }

    @Override
    protected final NativeAd createNativeAd(Context context, AdRequest2 adRequest) {
        return new NativeAd(context, adRequest.placementId);
    }

    @Override
    public final void loadAds() {
        // The cover must be shown through a media view. Otherwise the listener, which must already
        // be set, gets an INTERNAL_ERROR and no ad is requested.
        if (!this.options.usesMediaViewForCover()) {
            AdError2 error = new AdError2(
                    this.adConfig,
                    AdError2.ErrorType.INTERNAL_ERROR,
                    StringDecoder.decode("")
            );
            this.listener.onMediationError(error);
            return;
        }

        super.loadAds();
    }

    @Override
    @SneakyThrows
    protected final void registerViewForInteraction(
            NativeAd nativeAd,
            View container,
            final NativeAdIconView iconView,
            final NativeAdMediaView mediaView,
            final List clickableViews
    ) {
        MediaView iconViewCast = ViewUtils.findFirst(iconView, MediaView.class);
        // Only the media view's MediaView is required. The icon one is passed on as found, so a
        // missing icon MediaView does not stop registration.
        MediaView mediaViewCast = ViewUtils.findFirst(mediaView, MediaView.class);

        if (mediaViewCast == null) {
            throw new AdException(StringDecoder.decode(""), Arrays.asList(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            ));
        }
        nativeAd.registerViewForInteraction(container, mediaViewCast, iconViewCast, clickableViews);
    }

}
