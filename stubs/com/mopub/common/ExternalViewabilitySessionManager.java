// Stand-in for the MoPub client (com.mopub): no ad service, only the members this project calls.
package com.mopub.common;

public final class ExternalViewabilitySessionManager {
    public enum ViewabilityVendor { ALL }

    private ExternalViewabilitySessionManager() {}
}
