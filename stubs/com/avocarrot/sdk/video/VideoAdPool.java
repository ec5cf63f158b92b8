// Stand-in for the Avocarrot client (com.avocarrot.sdk): no ad service, only the members this project calls.
package com.avocarrot.sdk.video;

import android.app.Activity;
import com.avocarrot.sdk.video.listeners.VideoAdCallback;

public final class VideoAdPool {
    private VideoAdPool() {}

    public static VideoAd load(Activity activity, String adUnitId, boolean autoPlay, VideoAdCallback callback) {
        return new VideoAd(adUnitId, callback);
    }
}
