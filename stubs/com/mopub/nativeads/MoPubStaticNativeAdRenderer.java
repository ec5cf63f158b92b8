// Stand-in for the MoPub client (com.mopub): no ad service, only the members this project calls.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {}
}
