// Stand-in for the Google Mobile Ads client's AdMob mediation adapter: only named as the key of network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
