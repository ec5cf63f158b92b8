// Stand-in for the MoPub client (com.mopub): no ad service, only the members this project calls.
package com.mopub.common;

public final class SdkConfiguration {
    SdkConfiguration() {}

    public static final class Builder {
        public Builder(String adUnitId) {}

        public SdkConfiguration build() { return new SdkConfiguration(); }
    }
}
