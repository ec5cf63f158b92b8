// Stand-in for the AppLovin client (com.applovin): no ad service, only the members this project calls.
package com.applovin.sdk;

public final class AppLovinPostbackService {
    AppLovinPostbackService() {}

    /** Sends nothing: there is no ad service behind the stand-in. */
    public void dispatchPostbackAsync(String url, AppLovinPostbackListener listener) {}
}
