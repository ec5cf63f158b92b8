// Stand-in for the Flurry client (com.flurry.android): no analytics or ad service, only the members this project calls.
package com.flurry.android.ads;

public interface FlurryAdInterstitialListener {
}
