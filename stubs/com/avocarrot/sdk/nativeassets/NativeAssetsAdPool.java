// Stand-in for the Avocarrot client (com.avocarrot.sdk): no ad service, only the members this project calls.
package com.avocarrot.sdk.nativeassets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.avocarrot.sdk.mediation.ResponseStatus;
import com.avocarrot.sdk.nativeassets.listeners.NativeAssetsAdCallback;

public final class NativeAssetsAdPool {
    private NativeAssetsAdPool() {}

    /** No ad content is served: answers empty, or an error for an empty ad unit id. */
    public static NativeAssetsAd load(Context context, String adUnitId, NativeAssetsConfig.Builder config, NativeAssetsAdCallback callback) {
        NativeAssetsAd ad = new NativeAssetsAd();
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailed(ad, TextUtils.isEmpty(adUnitId) ? ResponseStatus.ERROR : ResponseStatus.EMPTY));
        return ad;
    }
}
