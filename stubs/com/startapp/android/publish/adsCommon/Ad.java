// Stand-in for the StartApp client (com.startapp.android.publish): no ad service, only the members this project calls.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public abstract class Ad {
    private String errorMessage;
    private AdDisplayListener.NotDisplayedReason notDisplayedReason;
    private boolean ready;

    protected Ad(Context context) {}

    public String getErrorMessage() { return errorMessage; }

    public AdDisplayListener.NotDisplayedReason getNotDisplayedReason() { return notDisplayedReason; }

    public boolean isReady() { return ready; }

    /** Answers on the main thread: received when {@code fill} and an app id is set, else failed with a message. */
    protected void answer(AdEventListener listener, boolean fill) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean hasAppId = !TextUtils.isEmpty(StartAppSDK.appId);
            ready = hasAppId && fill;
            errorMessage = ready ? null : hasAppId ? "no fill" : "no app id";
            if (listener == null) return;
            if (ready) listener.onReceiveAd(this);
            else listener.onFailedToReceiveAd(this);
        });
    }

    /** Displays and hides at once: there is no ad to show. */
    protected boolean display(AdDisplayListener listener) {
        if (!ready) {
            notDisplayedReason = AdDisplayListener.NotDisplayedReason.AD_NOT_READY;
            if (listener != null) listener.adNotDisplayed(this);
            return false;
        }
        ready = false;
        if (listener != null) {
            listener.adDisplayed(this);
            listener.adHidden(this);
        }
        return true;
    }
}
