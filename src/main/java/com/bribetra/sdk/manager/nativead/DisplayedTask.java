package com.bribetra.sdk.manager.nativead;

import com.bribetra.sdk.BribeTraNativeEventListener;
import com.bribetra.sdk.mediation.nativead2.NativeAdItem;
import com.bribetra.sdk.util.callback.Callback;

import java.util.List;

// Hands the loaded native ads, their images cached, to the app's listener.
public final class DisplayedTask implements Callback<BribeTraNativeEventListener> {
    private final NativeEventNotifier notifier;
    private final List<NativeAdItem> ads;

    /**
     * The list is kept as given, without a copy.
     */
    public DisplayedTask(NativeEventNotifier notifier, List<NativeAdItem> ads) {
        this.notifier = notifier;
        this.ads = ads;
    }

    @Override
    public void call(BribeTraNativeEventListener target) {
        // The listener gets the same list object this task holds.
        target.onAdsLoaded(this.ads);
    }
}
