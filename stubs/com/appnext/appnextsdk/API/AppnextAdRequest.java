// Stand-in for the Appnext ad client (com.appnext ad classes): no ad service, only the members this project calls.
package com.appnext.appnextsdk.API;

public class AppnextAdRequest {
    private int count = 1;

    public AppnextAdRequest setCount(int count) {
        this.count = count;
        return this;
    }

    public int getCount() { return count; }
}
