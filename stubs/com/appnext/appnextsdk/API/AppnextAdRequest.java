// Stand-in for the Appnext ad client (com.appnext ad classes): no ad service, only the members this project calls.
package com.appnext.appnextsdk.API;

public class AppnextAdRequest {
    public AppnextAdRequest setCount(int count) { return this; }
}
