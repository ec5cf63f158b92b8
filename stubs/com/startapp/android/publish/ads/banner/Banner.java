// Stand-in for the StartApp client (com.startapp.android.publish): no ad service, only the members this project calls.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    private BannerListener listener;

    /** Reports the banner received on the main thread. */
    public Banner(Context context, BannerListener listener) {
        super(context);
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) this.listener.onReceiveAd(this);
        });
    }

    public void showBanner() { setVisibility(VISIBLE); }

    public void setBannerListener(BannerListener listener) { this.listener = listener; }
}
