// Stand-in for the Mobvista client (com.mobvista.msdk): no ad service, only the members this project calls.
package com.mobvista.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MVRewardVideoHandler {
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MVRewardVideoHandler(Activity activity, String unitId) { this.unitId = unitId; }

    public void setRewardVideoListener(RewardVideoListener listener) { this.listener = listener; }

    /** Answers on the main thread: loaded, or an error for an empty ad unit id. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = !TextUtils.isEmpty(unitId);
            if (listener == null) return;
            if (ready) listener.onVideoLoadSuccess(unitId);
            else listener.onVideoLoadFail("empty unit id");
        });
    }

    public boolean isReady() { return ready; }

    /** Shows and closes at once: there is no video to watch, so no reward. */
    public void show(String rewardId, String userId) {
        if (listener == null) return;
        if (!ready) {
            listener.onShowFail("not loaded");
            return;
        }
        ready = false;
        listener.onAdShow();
        listener.onAdClose(false, rewardId, 0f);
    }
}
