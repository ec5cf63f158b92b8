// Stand-in for the AdBuddiz client (com.purplebrain.adbuddiz.sdk): no ad service, only the members this project calls.
package com.purplebrain.adbuddiz.sdk;

public interface AdBuddizRewardedVideoDelegate {
    void didComplete();

    void didFail(AdBuddizRewardedVideoError error);

    void didFetch();

    void didNotComplete();
}
