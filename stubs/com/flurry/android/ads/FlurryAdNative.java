// Stand-in for the Flurry client (com.flurry.android): no analytics or ad service, only the members this project calls.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public final class FlurryAdNative {
    /** Error code of no fill. */
    public static final int ERROR_NO_FILL = 1;

    private final String adSpace;
    private FlurryAdNativeListener listener;

    public FlurryAdNative(Context context, String adSpace) { this.adSpace = adSpace; }

    public void setListener(FlurryAdNativeListener listener) { this.listener = listener; }

    /** No ad content is served: answers a fetch error, no fill for a named ad space. */
    public void fetchAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(this, FlurryAdErrorType.FETCH,
                    TextUtils.isEmpty(adSpace) ? FlurryAdBanner.ERROR_INVALID_AD_SPACE : ERROR_NO_FILL);
        });
    }

    /** No ad is fetched, so no asset is held. */
    public FlurryAdNativeAsset getAsset(String name) { return null; }

    /**
     * Empty here; the real Flurry client tracks impressions and clicks on this view.
     */
    public void setTrackingView(View view) {}

    public void removeTrackingView() {}

    public void destroy() { listener = null; }
}
