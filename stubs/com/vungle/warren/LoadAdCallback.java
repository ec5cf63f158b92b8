// Stand-in for the Vungle client (com.vungle.warren): no ad service, only the members this project calls.
package com.vungle.warren;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, Throwable throwable);
}
