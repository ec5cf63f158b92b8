// Stand-in for the Appnext ad client (com.appnext ad classes): no ad service, only the members this project calls.
package com.appnext.banners;

public class BannerAdRequest {
    public BannerAdRequest setMute(boolean mute) { return this; }

    public BannerAdRequest setAutoPlay(boolean autoPlay) { return this; }

    public BannerAdRequest setCreativeType(String creativeType) { return this; }

    public BannerAdRequest setVideoLength(String videoLength) { return this; }
}
