// Stand-in for the AppLovin client (com.applovin): no ad service, only the members this project calls.
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    public void setAutoPreloadTypes(String types) {}

    public void setAutoPreloadSizes(String sizes) {}

    public void setMuted(boolean muted) {}
}
