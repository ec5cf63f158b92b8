// Stand-in for the MoPub client (com.mopub): no ad service, only the members this project calls.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MoPubNative {
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    /**
     * The renderer is ignored here, unlike MoPub, which keeps it.
     */
    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {}

    /** No ad content is served: answers no fill, or an invalid request without an ad unit id. */
    public void makeRequest(RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNativeFail(TextUtils.isEmpty(adUnitId)
                    ? NativeErrorCode.NETWORK_INVALID_REQUEST : NativeErrorCode.NETWORK_NO_FILL);
        });
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
