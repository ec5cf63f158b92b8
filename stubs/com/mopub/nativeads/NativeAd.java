// Stand-in for the MoPub client (com.mopub): no ad service, only the members this project calls.
package com.mopub.nativeads;

public class NativeAd {
    private final BaseNativeAd baseNativeAd;

    public NativeAd(BaseNativeAd baseNativeAd) { this.baseNativeAd = baseNativeAd; }

    public BaseNativeAd getBaseNativeAd() { return baseNativeAd; }
}
