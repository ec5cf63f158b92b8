// Stand-in for the StartApp client (com.startapp.android.publish): no ad service, only the members this project calls.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    public StartAppNativeAd(Context context) {
        super(context);
    }

    /** No ad content is served: answers failed (no fill). */
    public boolean loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        answer(listener, false);
        return true;
    }

    public ArrayList<NativeAdDetails> getNativeAds() { return new ArrayList<>(); }
}
