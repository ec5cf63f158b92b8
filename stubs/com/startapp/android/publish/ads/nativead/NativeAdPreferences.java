// Stand-in for the StartApp client (com.startapp.android.publish): no ad service, only the members this project calls.
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {
    public enum NativeAdBitmapSize { SIZE150X150 }

    /**
     * Settings are dropped here, unlike StartApp.
     */
    public NativeAdPreferences setAdsNumber(int number) { return this; }

    public NativeAdPreferences setAutoBitmapDownload(boolean download) { return this; }

    public NativeAdPreferences setImageSize(NativeAdBitmapSize size) { return this; }
}
