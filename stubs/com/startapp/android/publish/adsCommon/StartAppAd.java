// Stand-in for the StartApp client (com.startapp.android.publish): no ad service, only the members this project calls.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
        super(context);
    }

    /**
     * This and the next do nothing here, unlike StartApp.
     */
    public static void disableSplash() {}

    public static void disableAutoInterstitial() {}

    public boolean loadAd(AdEventListener listener) {
        answer(listener, true);
        return true;
    }

    public boolean showAd(AdDisplayListener listener) { return display(listener); }
}
