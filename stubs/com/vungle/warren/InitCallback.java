// Stand-in for the Vungle client (com.vungle.warren): no ad service, only the members this project calls.
package com.vungle.warren;

public interface InitCallback {
    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);
}
