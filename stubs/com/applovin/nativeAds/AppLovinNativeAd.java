// Stand-in for the AppLovin client (com.applovin): no ad service, only the members this project calls.
package com.applovin.nativeAds;

public interface AppLovinNativeAd {
    String getTitle();

    String getDescriptionText();

    String getCtaText();

    Float getStarRating();

    String getIconUrl();

    String getImageUrl();

    String getClickUrl();

    String getImpressionTrackingUrl();
}
