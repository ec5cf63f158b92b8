// Stand-in for the Appnext ad client (com.appnext ad classes): no ad service, only the members this project calls.
package com.appnext.appnextsdk.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import java.util.ArrayList;

public class AppnextAPI {
    private final String placementId;
    private AppnextAdListener listener;

    public AppnextAPI(Context context, String placementId) { this.placementId = placementId; }

    public void setAdListener(AppnextAdListener listener) { this.listener = listener; }

    public void setCreativeType(String creativeType) {}

    /** No ad content is served: answers no ads, or an error for an empty placement id. */
    public void loadAds(AppnextAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(TextUtils.isEmpty(placementId) ? "empty placement id" : "no ads");
        });
    }

    public void adImpression(AppnextAd ad) {}

    public void videoStarted(AppnextAd ad) {}

    public void videoEnded(AppnextAd ad) {}

    public void adClicked(AppnextAd ad) {}

    public void privacyClicked(AppnextAd ad) {}

    public interface AppnextAdListener {
        void onAdsLoaded(ArrayList<AppnextAd> ads);

        void onError(String error);
    }
}
