// Stand-in for the MoPub client (com.mopub): no ad service, only the members this project calls.
package com.mopub.nativeads;

public abstract class StaticNativeAd extends BaseNativeAd {
    public abstract String getTitle();

    public abstract String getText();

    public abstract String getCallToAction();

    public abstract Double getStarRating();

    public abstract String getIconImageUrl();

    public abstract String getMainImageUrl();

    public abstract String getPrivacyInformationIconClickThroughUrl();

    public abstract String getPrivacyInformationIconImageUrl();
}
