// Stand-in for the AppLovin client (com.applovin): no ad service, only the members this project calls.
package com.applovin.sdk;

public interface AppLovinPostbackListener {
}
