// Stand-in for the PubNative client (net.pubnative.library.request): no ad service, only the members this project calls.
package net.pubnative.library.request.model;

import android.view.View;

public abstract class PubnativeAdModel {
    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getCtaText();

    public abstract float getRating();

    public abstract String getIconUrl();

    public abstract String getBannerUrl();

    public abstract void startTracking(View view, View clickableView, Listener listener);

    public abstract void stopTracking();

    public interface Listener {
        void onPubnativeAdModelImpression(PubnativeAdModel model, View view);

        void onPubnativeAdModelOpenOffer(PubnativeAdModel model);

        void onPubnativeAdModelClick(PubnativeAdModel model, View view);
    }
}
