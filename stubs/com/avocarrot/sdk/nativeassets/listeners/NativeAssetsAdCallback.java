// Stand-in for the Avocarrot client (com.avocarrot.sdk): no ad service, only the members this project calls.
package com.avocarrot.sdk.nativeassets.listeners;

import com.avocarrot.sdk.mediation.ResponseStatus;
import com.avocarrot.sdk.nativeassets.NativeAssetsAd;
import com.avocarrot.sdk.nativeassets.model.NativeAssets;

public interface NativeAssetsAdCallback {
    void onAdClicked(NativeAssetsAd ad);

    void onAdFailed(NativeAssetsAd ad, ResponseStatus status);

    void onAdLoaded(NativeAssetsAd ad, NativeAssets assets);

    void onAdOpened(NativeAssetsAd ad);
}
