package com.bribetra.sdk.mediation.nativead2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.adcache.AdEventTracker;
import com.bribetra.sdk.error.AdException;
import com.bribetra.sdk.mediation.MediationContext;

import java.util.List;

// The native ads of one network: loads up to a number of ads and hands them out; their events, clicks and
// impressions come back to it.
public interface MediationAdRenderer extends MediationContext {
    /**
     * The number of ads one load asks for; getNativeAds holds up to that many.
     */
    void setNbAds(int nbAds);

    void setNativeAdOptions(NativeAdOptions options);

    List<NativeAdItem> getNativeAds();

    void setEventListener(NativeAdEventListener listener);

    void onEvent(NativeAd nativeAd, AdEventTracker event);

    void onAdClicked(Context context, NativeAd nativeAd);

    boolean hasImpressionListener();

    void notifyImpression(NativeAd nativeAd);

    /**
     * Throws AdException when the ad can't be put in the container; unbindView undoes it for the
     * same ad.
     */
    void bindView(NativeAd nativeAd, ViewGroup container) throws AdException;

    void unbindView(NativeAd nativeAd);

    Drawable createDrawable(Context context);
}
