// Stand-in for the Presage ad client (io.presage ad classes): no ad service, only the members this project calls.
package io.presage.interstitial.optinvideo;

import android.app.Activity;
import io.presage.common.AdConfig;
import io.presage.interstitial.PresageInterstitial;

public final class PresageOptinVideo extends PresageInterstitial {
    public PresageOptinVideo(Activity activity, AdConfig adConfig) {
        super(activity, adConfig);
    }

    public void setOptinVideoCallback(PresageOptinVideoCallback callback) { setInterstitialCallback(callback); }
}
