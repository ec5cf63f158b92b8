// Stand-in for the MoPub client (com.mopub): no ad service, only the members this project calls.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    private String adUnitId;
    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    /**
     * Does nothing here; in MoPub this turns banner auto-refresh on or off.
     */
    public void setAutorefreshEnabled(boolean enabled) {}

    public void setBannerAdListener(BannerAdListener listener) { this.listener = listener; }

    public void setKeywords(String keywords) {}

    public void setUserDataKeywords(String keywords) {}

    /** Answers on the main thread: loaded, or a missing ad unit id. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(adUnitId)) listener.onBannerFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
            else listener.onBannerLoaded(this);
        });
    }

    public void destroy() { listener = null; }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
