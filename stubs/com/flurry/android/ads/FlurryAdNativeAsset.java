// Stand-in for the Flurry client (com.flurry.android): no analytics or ad service, only the members this project calls.
package com.flurry.android.ads;

public final class FlurryAdNativeAsset {
    private final String value;

    FlurryAdNativeAsset(String value) { this.value = value; }

    public String getValue() { return value; }
}
