// Stand-in for the VidCoin client (com.vidcoin.sdkandroid): no ad service, only the members this project calls.
package com.vidcoin.sdkandroid;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.vidcoin.sdkandroid.core.VidCoinBase;
import com.vidcoin.sdkandroid.core.interfaces.VidCoinCallBack;
import java.util.HashMap;
import java.util.Map;

public final class VidCoin {
    private static final VidCoin INSTANCE = new VidCoin();
    private String appId;
    private VidCoinCallBack callback;

    private VidCoin() {}

    public static VidCoin getInstance() { return INSTANCE; }

    /** Reports on the main thread that the campaigns are updated; videos are available once an app id is given. */
    public void init(Activity activity, String appId, VidCoinCallBack callback) {
        this.appId = appId;
        this.callback = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.callback != null) this.callback.vidCoinCampaignsUpdate();
        });
    }

    public void onStart() {}

    public void onStop() {}

    public void setUserInfos(Map<VidCoinBase.VCUserInfos, String> userInfos) {}

    public boolean videoIsAvailableForPlacement(String placementId) {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(placementId);
    }

    /** Appears and disappears at once: there is no video to play. */
    public void playAdForPlacement(Activity activity, String placementId, int rewardAmount) {
        if (callback == null || !videoIsAvailableForPlacement(placementId)) return;
        callback.vidCoinViewWillAppear();
        callback.vidCoinViewDidDisappearWithViewInformation(new HashMap<VidCoinBase.VCData, String>());
    }
}
