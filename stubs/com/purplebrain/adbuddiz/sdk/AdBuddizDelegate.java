// Stand-in for the AdBuddiz client (com.purplebrain.adbuddiz.sdk): no ad service, only the members this project calls.
package com.purplebrain.adbuddiz.sdk;

public interface AdBuddizDelegate {
    void didCacheAd();

    void didClick();

    void didFailToShowAd(AdBuddizError error);

    void didHideAd();

    void didShowAd();
}
