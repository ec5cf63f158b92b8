// Stand-in for the Amazon Mobile Ads client (com.amazon.device.ads): no ad service, only the members this project calls.
package com.amazon.device.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdLayout extends FrameLayout implements Ad {
    private AdListener listener;

    public AdLayout(Context context, AdSize adSize) {
        super(context);
    }

    public void setListener(AdListener listener) { this.listener = listener; }

    public void enableAutoShow() {}

    public boolean loadAd(AdTargetingOptions options) {
        AdRegistration.load(this, listener, () -> {});
        return true;
    }

    public void destroy() { listener = null; }
}
