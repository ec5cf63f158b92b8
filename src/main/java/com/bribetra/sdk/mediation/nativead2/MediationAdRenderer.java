package com.bribetra.sdk.mediation.nativead2;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.mediation.MediationContext;

import java.util.List;

// The native ads of one network: loads up to a number of ads and hands them out.
public interface MediationAdRenderer extends MediationContext {
    void setNbAds(int nbAds);

    void setNativeAdOptions(NativeAdOptions options);

    List<? extends NativeAd> getNativeAds();

    void setEventListener(NativeAdEventListener listener);
}
