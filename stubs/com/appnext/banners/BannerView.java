// Stand-in for the Appnext ad client (com.appnext ad classes): no ad service, only the members this project calls.
package com.appnext.banners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.appnext.core.AppnextError;

public class BannerView extends FrameLayout {
    private String placementId;
    private BannerListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public void setBannerSize(BannerSize size) {}

    public void setPlacementId(String placementId) { this.placementId = placementId; }

    public void setBannerListener(BannerListener listener) { this.listener = listener; }

    /** Answers on the main thread: loaded, or an error for an empty placement id. */
    public void loadAd(BannerAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(placementId)) listener.onError(new AppnextError("empty placement id"));
            else listener.onAdLoaded(placementId);
        });
    }

    public void destroy() { listener = null; }
}
