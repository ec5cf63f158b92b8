// Stand-in for the Appnext ad client (com.appnext ad classes): no ad service, only the members this project calls.
package com.appnext.appnextsdk.API;

public interface AppnextAd {
    String getAdTitle();

    String getAdDescription();

    String getStoreRating();

    String getImageURL();

    String getWideImageURL();

    String getVideoUrl();

    String getVideoUrl30Sec();
}
