// Stand-in for the myTarget client (com.my.target): no ad service, only the members this project calls.
package com.my.target;

public final class SDKVersion {
    /**
     * A fixed text here, not the myTarget SDK version.
     */
    public static final String VERSION = "stand-in";

    private SDKVersion() {}
}
