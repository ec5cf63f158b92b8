// Stand-in for the StartApp client (com.startapp.android.publish): no ad service, only the members this project calls.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class Banner extends FrameLayout {
    private BannerListener listener;

    /** Answers on the main thread as the other ads do: received when an app id is set, else failed. */
    public Banner(Context context, BannerListener listener) {
        super(context);
        this.listener = listener;
        new Ad(context) {
            {
                answer(new AdEventListener() {
                    public void onReceiveAd(Ad ad) { if (Banner.this.listener != null) Banner.this.listener.onReceiveAd(Banner.this); }

                    public void onFailedToReceiveAd(Ad ad) { if (Banner.this.listener != null) Banner.this.listener.onFailedToReceiveAd(Banner.this); }
                }, true);
            }
        };
    }

    public void showBanner() { setVisibility(VISIBLE); }

    public void setBannerListener(BannerListener listener) { this.listener = listener; }
}
