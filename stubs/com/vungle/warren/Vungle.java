// Stand-in for the Vungle client (com.vungle.warren): no ad service, only the members this project calls.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import java.util.HashSet;
import java.util.Set;

public final class Vungle {
    public enum Consent { OPTED_IN, OPTED_OUT }

    private static boolean initialized;
    private static final Set<String> loaded = new HashSet<>();

    private Vungle() {}

    /** Answers on the main thread: success, or an error for an empty app id. */
    public static void init(String appId, Context context, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = !TextUtils.isEmpty(appId);
            if (callback == null) return;
            if (initialized) callback.onSuccess();
            else callback.onError(new IllegalArgumentException("empty app id"));
        });
    }

    /**
     * Consent is dropped here, unlike the Vungle client, which records it for later ad requests.
     */
    public static void updateConsentStatus(Consent status, String consentMessageVersion) {}

    /** Answers on the main thread: loaded, or an error before init or for an empty placement id. */
    public static void loadAd(String placementId, LoadAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean ok = initialized && !TextUtils.isEmpty(placementId);
            if (ok) loaded.add(placementId);
            if (callback == null) return;
            if (ok) callback.onAdLoad(placementId);
            else callback.onError(placementId, new IllegalStateException(initialized ? "empty placement id" : "not initialized"));
        });
    }

    public static boolean canPlayAd(String placementId) { return loaded.contains(placementId); }

    /** Starts and ends (not completed) at once: there is no ad to play. */
    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (callback == null) return;
        if (!loaded.remove(placementId)) {
            callback.onError(placementId, new IllegalStateException("ad not loaded"));
            return;
        }
        callback.onAdStart(placementId);
        callback.onAdEnd(placementId, false, false);
    }
}
