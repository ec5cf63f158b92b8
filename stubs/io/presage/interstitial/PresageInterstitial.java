// Stand-in for the Presage ad client (io.presage ad classes): no ad service, only the members this project calls.
package io.presage.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import io.presage.common.AdConfig;

public class PresageInterstitial {
    /** Error code of a request with an empty ad unit id. */
    static final int ERROR_NO_AD_UNIT = 1;

    private final AdConfig adConfig;
    private PresageInterstitialCallback callback;
    private boolean loaded;

    public PresageInterstitial(Activity activity) {
        this(activity, null);
    }

    public PresageInterstitial(Activity activity, AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void setInterstitialCallback(PresageInterstitialCallback callback) { this.callback = callback; }

    /** Answers on the main thread: available and loaded, or an error for an empty ad unit id. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = adConfig == null || !TextUtils.isEmpty(adConfig.getAdUnitId());
            if (callback == null) return;
            if (!loaded) {
                callback.onAdError(ERROR_NO_AD_UNIT);
                return;
            }
            callback.onAdAvailable();
            callback.onAdLoaded();
        });
    }

    public boolean isLoaded() { return loaded; }

    /** Displays and closes at once: there is no ad to show. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        if (callback != null) {
            callback.onAdDisplayed();
            callback.onAdClosed();
        }
    }
}
