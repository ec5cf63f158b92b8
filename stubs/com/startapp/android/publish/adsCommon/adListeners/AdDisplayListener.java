// Stand-in for the StartApp client (com.startapp.android.publish): no ad service, only the members this project calls.
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdDisplayListener {
    enum NotDisplayedReason { NETWORK_PROBLEM, AD_NOT_READY, AD_RULES, AD_EXPIRED, VIDEO_BACK, VIDEO_ERROR, INTERNAL_ERROR }

    void adHidden(Ad ad);

    void adDisplayed(Ad ad);

    void adClicked(Ad ad);

    void adNotDisplayed(Ad ad);
}
