// Stand-in for the Mobvista client (com.mobvista.msdk): no ad service, only the members this project calls.
package com.mobvista.msdk.out;

import java.util.List;

public final class NativeListener {
    private NativeListener() {}

    public interface NativeTrackingListener {
        void onLoggingImpression(int adSourceType);
    }

    public interface NativeAdListener extends NativeTrackingListener {
        void onAdLoaded(List<Campaign> campaigns, int template);

        void onAdLoadError(String error);

        void onAdFramesLoaded(List<Frame> frames);

        void onAdClick(Campaign campaign);
    }
}
