// Stand-in for the Amazon Mobile Ads client (com.amazon.device.ads): no ad service, only the members this project calls.
package com.amazon.device.ads;

public final class AdRegistration {
    static String appKey;

    private AdRegistration() {}

    /**
     * A fixed string here, whereas the Amazon client returns its SDK version.
     */
    public static String getVersion() { return "stand-in"; }

    public static void setAppKey(String key) { appKey = key; }

    /** Loads on the main thread: loaded, or a request error while no app key is set. */
    static void load(Ad ad, AdListener listener, Runnable onLoaded) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (android.text.TextUtils.isEmpty(appKey)) {
                listener.onAdFailedToLoad(ad, new AdError(AdError.ErrorCode.REQUEST_ERROR, "no app key"));
            } else {
                onLoaded.run();
                listener.onAdLoaded(ad, new AdProperties());
            }
        });
    }
}
